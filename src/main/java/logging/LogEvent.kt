package logging

import android.util.Log
import app.logging.LogConfig
import continuation.WsaRepository
import kotlinx.coroutines.CoroutineScope

/**
 * One debug message for logcat and/or the log file, as the flags in LogConfig say. Passed as the
 * block of a launch it is written when the coroutine runs; [send] writes it at once.
 * The completion argument of the shrunk form is accepted and not used. LogEvent(tag)(message)
 * writes a message at once too.
 */
class LogEvent(
    private val tag: String,
    private val message: String?,
    @Suppress("UNUSED_PARAMETER") completion: Any? = null
) : suspend (CoroutineScope) -> Unit {

    /** A logger for [tag]; each [invoke] with a message writes it. */
    constructor(tag: String) : this(tag, null)

    /**
     * Launched as a block, the write happens when the coroutine runs, not when built.
     */
    override suspend fun invoke(scope: CoroutineScope) = send()

    companion object {
        /** Writes one message for [tag] at once. */
        fun log(tag: String, message: String?) = LogEvent(tag, message).send()

        /** Writes one message for [tag] at once (the form the booking handlers call). */
        fun post(tag: String, message: String?) = log(tag, message)
    }

    /**
     * Writes at once through a new LogEvent; this logger's own message is not used.
     */
    operator fun invoke(message: String?) = LogEvent(tag, message).send()

    fun send() {
        // Logcat and file output are checked separately, so either, both or neither may run.
        if (LogConfig.debugEnabled) {
            // A null message reaches logcat as the text "null"; the file gets the raw value.
            Log.d(tag, message ?: "null")
        }
        if (LogConfig.fileLoggingEnabled) {
            // message.toString() gives "null" for a null message; "D" marks a debug line.
            WsaRepository.writeLog(tag, message.toString(), "D")
        }
    }
}
