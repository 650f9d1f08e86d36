package tracking

/** Another name of the app facade calendar.Analytics. */
typealias AnalyticsTracker = calendar.Analytics
