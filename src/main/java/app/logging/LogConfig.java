package app.logging;

import continuation.WsaRepository;

public final class LogConfig {
    /**
     * Both flags default to false, so nothing is logged until they are set.
     */
    public static boolean debugEnabled;
    public static boolean infoEnabled;
    public static boolean fileLoggingEnabled;
    public static String prefix = "";
    // Folder (under the app's documents directory) of the log files, and the lock of their writes.
    public static String directoryName;
    public static final Object lock = new Object();
    public static final WsaRepository logBuffer = new WsaRepository(28);
    public final LogLevel level;

    public LogConfig(LogLevel level, String prefix) {
        this.level = level;
        // Every constructor call overwrites the shared static prefix.
        LogConfig.prefix = prefix;
    }
}
