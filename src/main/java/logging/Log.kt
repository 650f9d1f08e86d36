package logging

import android.util.Log

/** Writes a debug line to the log. */
fun log(tag: String, message: String?) {
    // A null message is logged as the text "null".
    Log.d(tag, message ?: "null")
}

/** Writes a debug line to the log; the message is built only then. */
fun log(tag: String, message: () -> String) {
    // The message lambda is called on every call of this function.
    Log.d(tag, message())
}

/** Writes a debug line to the log. */
fun logD(tag: String, msg: String?) {
    Log.d(tag, msg ?: "null")
}

/** Writes a debug line to the log. */
fun logEvent(tag: String, message: String?) {
    Log.d(tag, message ?: "null")
}

/** Writes an error line to the log. */
fun LogE(tag: String, msg: String?) {
    // Error level; a null message becomes "null", as in the debug forms.
    Log.e(tag, msg ?: "null")
}
