/*
 * Debounces location errors whose code is in allowedCodes: the first such code starts one delayed
 * report on a main-looper Handler, and the report fires after timeoutMillis. Further allowed codes
 * only update errorCode until then. Any other code drops the pending report and calls back at
 * once. errorCode and timerRunning are shared between onLocationError and the posted runnable, and
 * both are guarded by the instance lock. cancelTimer discards a pending report without calling
 * back.
 */
package app.location3

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.error2.ApiErrorHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/*
Errors listed in allowedCodes are reported only after timeoutMillis, through the delayed callback.
Any other error cancels a pending timer and is reported to the callback right away.
* */
class IpsLocationTimer() : ApiErrorHandler() {
    var timerRunning = false // If timer is actually running = true. If idle = false
    val handler = Handler(Looper.getMainLooper())
    private val timeoutMillis = 10000L
    var errorCode = -1
    val allowedCodes = listOf(
        16,
        14,
        20
    )

    private val retryCodes = listOf(
        5,
        6,
        7,
        12,
        11,
        1
    )
    private val signalGrid = mapOf(
        0 to 0,
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4,
        5 to 5,
        6 to 6,
        7 to 7,
        8 to 8,
        9 to 9,
        10 to 10,
        11 to 11,
        12 to 12,
        -1 to -1
    )

    // Error code to string resource id
    val messageIds = mapOf(
        0 to 2132017399,
        1 to 2132017393,
        2 to 2132017403,
        3 to 2132017404,
        4 to 2132017402,
        5 to 2132017398,
        6 to 2132017398,
        7 to 2132017398,
        8 to 2132017397,
        9 to 2132017395,
        10 to 2132017406,
        11 to 2132017407,
        12 to 2132017394,
        14 to 2132017400,
        17 to 2132017396,
        18 to 2132017392,
        19 to 2132017401,
        20 to 2132017403,
        16 to 2132017405,
        -1 to 2132017398
    )

    /**
     * The whole method runs under the instance lock, so errorCode and timerRunning change
     * together. For other codes the callback is also invoked while the lock is held.
     */
    fun onLocationError(code: Int, callback: (errorCode: Int, messageId: Int) -> Unit) {
        synchronized(this) {
            if (code in allowedCodes) {
                // Stored even while a timer is pending, so the delayed report carries the most
                // recent allowed code: 16 then 14 within the window reports 14.
                errorCode = code
                if (!timerRunning) {
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        Log.d(
                            "IpsLocationError",
                            "Setting timer",
                        )
                    }
                    timerRunning = true
                    // The runnable captures the callback of the call that started the timer, and
                    // callbacks passed by later allowed codes in the same window are not used. It
                    // clears timerRunning under the lock, then looks up the message for errorCode
                    // at firing time and falls back to the default id when the code has no entry.
                    handler.postDelayed(
                        { synchronized(this) { timerRunning = false }; callback(errorCode, messageIds[errorCode] ?: 2132017398) },
                        timeoutMillis
                    )
                }
            } else {
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    Log.d(
                        "IpsLocationError",
                        "other error. timer reset",
                    )
                }
                timerRunning = false
                // Lookup order is this class's table first, then getMessageResId from
                // ApiErrorHandler, then the default id.
                val messageId = messageIds[code] ?: getMessageResId(code) ?: 2132017398
                // Removes every pending message on this handler, so an error outside allowedCodes
                // replaces the allowed one that was waiting.
                handler.removeCallbacksAndMessages(null)
                callback(code, messageId)
            }
        }
    }

    /**
     * Drops any pending report without invoking its callback. errorCode keeps its last value.
     */
    fun cancelTimer() {
        timerRunning = false
        handler.removeCallbacksAndMessages(null)
    }
}
