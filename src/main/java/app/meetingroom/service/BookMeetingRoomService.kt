/*
 * Books a meeting room through the shared API service and wraps the outcome in a Result. The
 * filter option's attributeValue goes out as the calendar resource id query filter, along with the
 * booking configuration. A successful response returns its data. A failed status or any thrown
 * exception returns null data with an error built by ErrorMapper.
 */
package app.meetingroom.service

import android.util.Log

import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.WorkspaceRepository
import app.callback.ApiError
import app.result.Result
import app.result.ResultStatus
import booking.filter.RoomFilterOption

import com.rensabex.itasdk.meetingRoom.model.BookMeetingRoomConfiguration

class BookMeetingRoomService(
    private val repository: WorkspaceRepository,
    private val request: RoomFilterOption,
    private val configuration: BookMeetingRoomConfiguration
) {

    /**
     * Every path sets status to SUCCESS, so callers can tell outcomes apart only by data and
     * error.
     */
    suspend fun execute(): Result {
        try {
            val httpService = HttpClientFactory.getApiService()

            val queryParameters: MutableMap<String, String> = mutableMapOf()
            queryParameters["filter[calendarResourceId]"] = request.attributeValue
            val response = httpService.createMeetingRoomBooking(queryParameters, configuration)
            if (response.isSuccessful) {
                Log.d("BookMeetingRoomService", "bookMeetingRoom() success")
                return Result(status = ResultStatus.SUCCESS, data = response.data)
            }

            Log.d("BookMeetingRoomService", "bookMeetingRoom() error" + response.statusCode)
            // A non-success status code goes to mapStatusCode together with this service's own
            // ApiError.
            return Result(
                status = ResultStatus.SUCCESS, data = null, error = ErrorMapper.mapStatusCode(
                    response.statusCode, ApiError(
                        4004, "BOOK_MEETING_ROOM"
                    )
                )
            )
        } catch (e: Exception) {
            Log.d("BookMeetingRoomService", "bookMeetingRoom() error " + e.message)
            return Result(status = ResultStatus.SUCCESS, data = null, error = ErrorMapper.fromException(e))
        }
    }

}
