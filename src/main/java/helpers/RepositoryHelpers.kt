package helpers

import android.util.Log
import com.rensabex.li.interactworkspace.WSAApplication

/** Small pieces the repositories share for logging results and building their error-code tables. */
object RepositoryHelpers {
    /**
     * Example: resultBuilder("Status ", 404, ": ") holds "Status 404: "; a null status appends
     * "null".
     */
    @JvmStatic
    fun resultBuilder(prefix: String, status: Any?, suffix: String): StringBuilder =
        StringBuilder(prefix).append(status).append(suffix)

    /** Logs the error code after the builder's text under [tag]; returns [defaultCode] (the first key of the shared table). */
    @JvmStatic
    fun logErrorCode(builder: StringBuilder, code: Int, defaultCode: Int, tag: String): Int {
        // The code is appended to the passed builder itself, so its text changes.
        Log.d(tag, builder.append(code).toString())
        return defaultCode
    }

    /** The call's own server code; [code] and [messageRes] pair the generic error with its message. */
    @JvmStatic
    fun fallbackCode(code: Int, messageRes: Int, specificCode: Int): Int = specificCode

    /**
     * A one-entry table from one server code to one result code.
     */
    @JvmStatic
    fun codeMap(serverCode: Int, resultCode: Int): Map<Int, Int> = mapOf(serverCode to resultCode)

    @JvmStatic
    fun messageMap(resultCode: Int, messageRes: Int): Map<Int, Int> = mapOf(resultCode to messageRes)

    @JvmStatic
    fun logEvent(name: String, properties: Map<String, Any?>?) = WSAApplication.trackEvent(name, properties)

    /** Debug log line of a repository call. */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
