/*
 * Fetches availabilities for a list of meeting room ids at the given index and wraps them in a
 * Result. A response counts as success only when it is successful and carries data. Anything else,
 * including a successful response with null data, goes to ErrorMapper with its status code. Thrown
 * exceptions go to ErrorMapper.fromException.
 */
package app.meetingroom.service

import android.util.Log

import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.WorkspaceRepository
import app.callback.ApiError
import app.result.Result
import app.result.ResultStatus

internal class GetMeetingRoomAvailabilitiesService(
    private val ids: ArrayList<String>,
    private val index: Int,
    private val repository: WorkspaceRepository,
) {

    suspend fun execute(): Result {

        try {
            val httpService = HttpClientFactory.getApiService()

            val response = httpService.getMeetingRoomAvailabilities(ids, index)
            if (response.isSuccessful && response.data != null) {
                Log.d("GetMeetingRoomAvailabilitiesService", "getMeetingRoomAvailabilities() success")
                return Result(status = ResultStatus.SUCCESS, data = response.data!!)
            }

            Log.d("GetMeetingRoomAvailabilitiesService", "getMeetingRoomAvailabilities() error " + response.statusCode)
            return Result(
                status = ResultStatus.SUCCESS, data = null, error = ErrorMapper.mapStatusCode(
                    response.statusCode, ApiError(
                        4003, "GET_MEETING_ROOM_AVAILABILITIES"
                    )
                )
            )
        } catch (e:Exception) {
            Log.i("GetMeetingRoomAvailabilitiesService", "getMeetingRoomAvailabilities  exception " + e.message)
            // Status is SUCCESS on this error path as on the others, so only error marks the
            // failure.
            return Result(status = ResultStatus.SUCCESS, data = null, error = ErrorMapper.fromException(e))
        }
    }
}
