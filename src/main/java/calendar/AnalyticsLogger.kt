package calendar

/** Another name of the app facade calendar.Analytics. */
typealias AnalyticsLogger = calendar.Analytics
