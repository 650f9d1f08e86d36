/*
 * Fetches one meeting room booking by id and builds a MeetingRoomBookingInfoApiResponse from its
 * JSON. Gson reads the body's data object into MeetingRoomInfoData, and the included array is
 * handed to MathUtils.parseSiteData. The two results are then combined. LogEvent logs on detached
 * IO scopes at the start, on a failed status and on exceptions, while the Result is returned
 * without waiting.
 */
package app.meetingroom.service

import app.mapping.MathUtils
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.WorkspaceRepository
import app.callback.ApiError
import app.logging.LogEvent
import app.result.Result
import app.result.ResultStatus

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import meetingroom.api.MeetingRoomBookingInfoApiResponse
import meetingroom.api.MeetingRoomInfoData

class GetMeetingRoomBookingInfoService(
    private val repository: WorkspaceRepository,
    private val bookingId: String,
    /**
     * Included query string that be use for API request
     */
    private val includes: ArrayList<String>?
) {

    suspend fun execute(): Result {
        try {
            val logMessage = "getMeetingRoomBookingInfo() bookingId  " + bookingId + " "
            CoroutineScope(Job() + Dispatchers.IO).launch {
                LogEvent("GetMeetingRoomBookingInfoService", logMessage)
            }

            // A null includes list leaves the query map empty, so no include parameter is sent. A
            // list of ["site", "floor"] gives include=site,floor.
            val included = includes?.joinToString(",") { it.toString() }

            val queryParameters: MutableMap<String, String> = mutableMapOf()
            if (included != null) {
                queryParameters["include"] = included
            }

            val httpService = HttpClientFactory.getApiService()
            val response = httpService.getMeetingRoomBooking(bookingId, queryParameters)
            if (response.isSuccessful && response.data != null) {

                // asJsonObject throws if the body is not a JSON object, and that exception ends in
                // the catch block. A missing data or included key makes Gson's getters return
                // null, which is passed on as is.
                val responseJsonObject = response.data!!.asJsonObject
                val data = responseJsonObject.getAsJsonObject("data")
                val includedJsonArray = responseJsonObject.getAsJsonArray("included")



                val meetingRoomInfoData = Gson().fromJson(data, MeetingRoomInfoData::class.java)
                val siteIncluded = MathUtils.parseSiteData(includedJsonArray)
                val meetingRoomBookingInfoResponse =
                    MeetingRoomBookingInfoApiResponse(meetingRoomInfoData, siteIncluded)


                return Result(status = ResultStatus.SUCCESS, data = meetingRoomBookingInfoResponse)

            } else {
                val logMessage = "getMeetingRoomBookingInfo() error " + response.statusCode
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    LogEvent("GetMeetingRoomBookingInfoService", logMessage)
                }


                // Status is SUCCESS on this path too, so the null data and the mapped error mark
                // the failure.
                return Result(
                    status = ResultStatus.SUCCESS, data = null, error = ErrorMapper.mapStatusCode(
                        response.statusCode, ApiError(
                            4007, "GET_MEETING_ROOM_BOOKING_INFO_ERROR"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            val logMessage = "getMeetingRoomBookingInfo() exception " + e
            val clearContextJob = Job()
            // A new Job keeps this log launch apart from the caller's coroutine, so a cancelled
            // caller does not stop it.
            CoroutineScope(clearContextJob + Dispatchers.IO)
                .launch { LogEvent("GetMeetingRoomBookingInfoService", logMessage) }
            return Result(status = ResultStatus.SUCCESS, data = null, error = ErrorMapper.fromException(e))
        }
    }
}
