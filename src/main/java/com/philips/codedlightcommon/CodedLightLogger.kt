/*
 * Gates Android info logging behind a process-wide level that starts at OFF, and formats the
 * message only when that level allows it.
 */
package com.philips.codedlightcommon

import android.util.Log

open class CodedLightLogger {

    enum class LogLevel(val value : Int) {

        INFO(1),
        OFF(2);

        companion object {
            fun fromValue(value: Int): LogLevel {
                return entries.find { it.value == value }
                    ?: throw IllegalArgumentException("No CameraPosition matches the given integer value.")
            }
        }
    }

    companion object {
        @JvmStatic
        var logLevel: LogLevel = LogLevel.OFF

        @JvmStatic
        public fun infoPub(tag: String, format: String, vararg args: Any) {
            // This passes only at INFO (1), because OFF (2) is greater than INFO, so nothing is
            // formatted or logged.
            if (logLevel.value <= LogLevel.INFO.value) {
                val formattedMsg = String.format(format, *args)
                Log.i(tag, formattedMsg)
            }
        }
    }
}
