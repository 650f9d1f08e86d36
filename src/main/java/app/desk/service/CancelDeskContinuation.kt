/*
 * Deletes a desk booking through the API service and wraps the outcome in a Result whose second
 * value is true only for a successful response. Failures carry an error mapped from the HTTP
 * status code or from the caught exception.
 */
package app.desk.service

import app.callback.ApiError
import app.logging.LogEvent
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository2.WsaRepository
import app.result.Result
import app.result.ResultStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun WsaRepository.cancelDesk(bookingId: String): Result {
    return try {
        val response = HttpClientFactory.getApiService().deleteDeskBooking(bookingId)
        if (response.isSuccessful) {
            // Logging is launched in a new scope on the IO dispatcher and not awaited, so the
            // Result is returned without waiting for the log call.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                LogEvent("CancelDeskService", "cancelDesk() success")
            }
            Result(
                ResultStatus.SUCCESS,
                true
            )
        } else {
            CoroutineScope(Job() + Dispatchers.IO).launch {
                LogEvent("CancelDeskService", "cancelDesk() error ${response.code}")
            }
            // The status stays SUCCESS here too, so callers must read the false value and the
            // mapped error to detect a failure.
            Result(
                ResultStatus.SUCCESS,
                false,
                ErrorMapper.mapStatusCode(
                    response.code,
                    ApiError.CANCEL_DESK_BOOKING_ERROR
                )
            )
        }
    } catch (e: Exception) {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            LogEvent("CancelDeskService", "cancelDesk() exception $e")
        }
        Result(
            ResultStatus.SUCCESS,
            false,
            ErrorMapper.fromException(e)
        )
    }
}
