/*
 * Sends an RSVP status for one event through the shared API client and wraps the outcome in a
 * Result. A successful response yields SUCCESS with true, and anything else yields false with an
 * error from ErrorMapper. Log lines go out in fire-and-forget coroutines on new IO scopes, so
 * returning the Result never waits for logging.
 */
package app.events.service

import android.util.Log
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.wsa.WsaRepository
import app.result.Result
import app.booking2.ResultStatus
import retrofit2.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Writes the log line from a coroutine on the given scope
fun CoroutineScope.launchLog(it: String) =
    this.launch {
        Log.d("EventRsvpService", it)
    }

suspend fun eventRsvp(eventId: String, rsvpStatus: String, repository: WsaRepository): Result<Boolean> {
    return try {
        val client = HttpClientFactory.getApiService()
        val response: Response<Unit> = client.updateEventRsvp(rsvpStatus, eventId)

        if (response.isSuccessful) {
            CoroutineScope(Job() + Dispatchers.IO).launchLog("updateEventRsvp() success")
            Result(ResultStatus.SUCCESS, true)
        } else {
            CoroutineScope(Job() + Dispatchers.IO).launchLog("updateEventRsvp() error ${response.code()}")
            // The status code and ApiError 9002 are both handed to ErrorMapper to build the error.
            Result(false, ErrorMapper.mapStatusCode(response.code(), ApiError(9002, "UPDATE_EVENT_RSVP_ERROR")))
        }
    } catch (e: Exception) {
        // Exceptions from getting the client or making the call become a failed Result instead of
        // propagating.
        CoroutineScope(Job() + Dispatchers.IO).launchLog("updateEventRsvp() exception ${e.message}")
        Result(false, ErrorMapper.fromException(e))
    }
}
