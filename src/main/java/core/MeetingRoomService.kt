/*
 * Fetches one meeting-room booking and wraps the outcome in a Result. getMeetingRoomBookingInfo
 * builds the include query and calls the API service. A successful body is parsed with Gson into
 * MeetingRoomInfoResponse, and a failing status code or any exception becomes a mapped error.
 * toBookingInfo turns a booking JsonObject into a plain map.
 */
package core

import app.booking2.ResultStatus
import app.callback.ApiError
import app.meetingroom.MeetingRoomInclude
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import com.google.gson.Gson
import com.google.gson.JsonObject
import meetingroomapi.MeetingRoomInfoResponse

/** The meeting-room booking info call: GET meeting-room-bookings/{id} with the asked includes. */
class MeetingRoomService {

    suspend fun getMeetingRoomBookingInfo(bookingId: String, includes: List<MeetingRoomInclude>?): Result<Any> {
        val query = HashMap<String, String>()
        if (includes != null) {
            // Two includes give "a,b". A null list sends no include parameter, while an empty list
            // sends an empty one.
            query["include"] = includes.joinToString(",") { it.value }
        }
        return try {
            val response = HttpClientFactory.getApiService().getMeetingRoomBooking(bookingId, query)
            if (response.isSuccessful) {
                Result(ResultStatus.SUCCESS, Gson().fromJson(response.body(), MeetingRoomInfoResponse::class.java))
            } else {
                Result(null as Boolean?, ErrorMapper.mapStatusCode(response.code(), ApiError(4007, "GET_MEETING_ROOM_BOOKING_INFO_ERROR")))
            }
        } catch (e: Exception) {
            // Any exception ends up here, including network failures and a Gson failure to parse
            // the body.
            Result(null as Boolean?, ErrorMapper.fromException(e))
        }
    }

    companion object {
        /** The booking part as a plain map (null stays null). */
        @JvmStatic
        fun toBookingInfo(booking: JsonObject?): Map<String, Any?>? {
            if (booking == null) {
                return null
            }
            @Suppress("UNCHECKED_CAST")
            return Gson().fromJson(booking, Map::class.java) as Map<String, Any?>
        }
    }
}
