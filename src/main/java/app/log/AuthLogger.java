package app.log;

import util.StringBuilders;

import android.util.Log;

/**
 * Logs messages under the "AppAuth" tag, skipping levels that are not loggable for that tag.
 */
public final class AuthLogger {
    public static AuthLogger instance;

    public final int level;

    public AuthLogger() {
        // find the lowest level that is still loggable for the tag
        int i;
        // Scans downward from ASSERT (7) and stops at the first level that is not loggable.
        for (i = 7; i >= Log.VERBOSE; i--) {
            if (!Log.isLoggable("AppAuth", i)) {
                break;
            }
        }
        // If DEBUG is off but INFO is on, the loop stops at i = 3 and level becomes 4. If every
        // level is loggable, i ends at 1 and level becomes VERBOSE.
        level = i + 1;
    }

    synchronized public static AuthLogger getInstance() {
        if (instance == null) {
            instance = new AuthLogger();
        }
        return instance;
    }

    public static void debug(String msg, Object... args) {
        getInstance().log(Log.DEBUG, null, msg, args);
    }

    public final void log(int level, Exception ex, String msg, Object... args) {
        // Messages below the cached threshold are dropped before any formatting cost.
        if (this.level > level) {
            return;
        }

        // With no args, msg is printed as is, so a literal '%' is safe only then.
        if (args.length >= 1) {
            msg = String.format(msg, args);
        }

        String msgToPrint = ex != null ? StringBuilders.builderOf(msg, "\n").append(Log.getStackTraceString(ex)).toString() : msg;

        Log.println(level, "AppAuth", msgToPrint);
    }
}
