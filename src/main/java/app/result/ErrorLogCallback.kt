/*
 * Logs a throwable's message at debug level under "CallbackWrapper" and otherwise ignores the
 * error.
 */
package app.result

import android.util.Log

object ErrorLogCallback : (Throwable)
->
Unit {
    override fun invoke(p1: Throwable) {
        Log.d("CallbackWrapper", "error ${p1.message}")
    }
}
