/*
 * Cancels a meeting room booking by id and returns a Result whose data is true only when the
 * delete call succeeds. Each branch logs through LogEvent on a newly created IO scope that is
 * launched without waiting. The Result is then returned at once. A failed status or a thrown
 * exception becomes an error built by ErrorMapper, with data false.
 */
package app.meetingroom.service

import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.WorkspaceRepository
import app.callback.ApiError
import app.logging.LogEvent
import app.result.Result
import app.result.ResultStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CancelMeetingRoomBookingService(
    private val meetingRoomBookingId: String,
    private val repository: WorkspaceRepository
) {

    suspend fun execute(): Result {
        try {
            val response = HttpClientFactory.getApiService().deleteMeetingRoomBooking(meetingRoomBookingId)
            if (response.isSuccessful) {
                val logMessage = "cancelMeetingRoomBooking() success"
                // The fresh Job makes this scope independent of the caller. Cancelling the caller
                // does not cancel the log, and execute does not wait for it to finish.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    LogEvent("CancelMeetingRoomBookingService", logMessage)
                }
                return Result(status = ResultStatus.SUCCESS, data = true)
            } else {
                val logMessage = "cancelMeetingRoomBooking() error " + response.statusCode
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    LogEvent("CancelMeetingRoomBookingService", logMessage)
                }
                // Status stays SUCCESS here as well, so the false data and the error mark the
                // failure.
                return Result(
                    status = ResultStatus.SUCCESS, data = false, error = ErrorMapper.mapStatusCode(
                        response.statusCode,
                        ApiError(
                            4008, "CANCEL_MEETING_ROOM_BOOKING_ERROR"
                        )
                    )
                )
            }

        } catch (e: Exception) {
            val logMessage = "cancelMeetingRoomBooking() exception " + e
            val clearContextJob = Job()
            CoroutineScope(clearContextJob + Dispatchers.IO)
                .launch { LogEvent("CancelMeetingRoomBookingService", logMessage) }
            return Result(status = ResultStatus.SUCCESS, data = false, error = ErrorMapper.fromException(e))
        }
    }
}
