package tracking

/** Another name of the app facade calendar.Analytics. */
typealias Analytics = calendar.Analytics
