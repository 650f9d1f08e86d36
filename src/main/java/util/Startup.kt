package util

/** Another name of the app facade calendar.Analytics. */
typealias Startup = calendar.Analytics
