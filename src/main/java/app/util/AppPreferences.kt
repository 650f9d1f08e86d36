package app.util

/** Another name of the app facade calendar.Analytics. */
typealias AppPreferences = calendar.Analytics
