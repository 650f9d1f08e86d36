package app.logging

import android.util.Log

/** The app's error log (the route and map screens report their results through it). */
object AppLogger {
    /**
     * Writes at error level only, with no throwable; the message goes to logcat unchanged.
     */
    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
