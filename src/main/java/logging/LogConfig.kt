package logging

/** The log settings, app.logging.LogConfig. */
typealias LogConfig = app.logging.LogConfig
