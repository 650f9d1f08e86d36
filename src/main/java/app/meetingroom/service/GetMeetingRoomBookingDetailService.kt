/*
 * Loads details for several bookings and parses the response with ApiMapper. The repository turns
 * the booking ids into a filter map. The include names are joined with commas, so ["site", "room"]
 * becomes "site,room", and both go to the bookings call.
 */
package app.meetingroom.service

import android.util.Log

import app.mapping.ApiMapper
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.WorkspaceRepository
import app.callback.ApiError
import app.result.Result
import app.result.ResultStatus

import com.google.gson.JsonElement

class GetMeetingRoomBookingDetailService(
    private val repository: WorkspaceRepository,
    private val bookingIds: ArrayList<String>,
    private val includes: ArrayList<String>
) {

    suspend fun execute(): Result {
        try {
            val filterMap = repository.createFilterMap(bookingIds)
            val included = includes.joinToString(",") { it.toString() }

            val response = HttpClientFactory.getApiService().getMeetingRoomBookings(filterMap, included)
            if (response.isSuccessful) {
                Log.d("GetMeetingRoomBookingDetailService", "getMeetingRoomBookingDetail() success")
                // A successful response with null data throws at the non-null assertion, and data
                // that is not a JsonElement fails the cast. In both cases the catch block turns
                // the exception into an error Result through fromException.
                val responseData = ApiMapper.parseMeetingRoomBookingDetail(response.data!! as JsonElement)
                return Result(status = ResultStatus.SUCCESS, data = responseData)
            } else {
                Log.d("GetMeetingRoomBookingDetailService", "getMeetingRoomBookingDetail() error" + response.statusCode)

                // Status stays SUCCESS, and the error carries the mapped failure.
                return Result(
                    status = ResultStatus.SUCCESS, data = null, error = ErrorMapper.mapStatusCode(
                        response.statusCode, ApiError(
                            4005, "GET_MEETING_ROOM_BOOKING_DETAIL"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            Log.d("GetMeetingRoomBookingDetailService", "getMeetingRoomBookingDetail() error " + e.message)
            return Result(status = ResultStatus.SUCCESS, data = null, error = ErrorMapper.fromException(e))
        }
    }
}
