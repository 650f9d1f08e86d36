/*
 * Logs each reported Throwable's message at debug level, tagged CallbackWrapper.
 */
package app.callback

import android.util.Log

object ErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Log.d("CallbackWrapper", "error ${error.message}")
    }
}
