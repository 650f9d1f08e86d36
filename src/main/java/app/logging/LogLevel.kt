package app.logging

/** Where log lines go (LogConfig.level). */
enum class LogLevel {
    /**
     * This is the only constant, so a when over LogLevel needs no other branch.
     */
    CONSOLE
}
