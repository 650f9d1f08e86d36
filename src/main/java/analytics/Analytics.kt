package analytics

/** Another name of the app facade calendar.Analytics. */
typealias Analytics = calendar.Analytics

/** Another name of the app facade calendar.Analytics. */
typealias AWSAnalytics = calendar.Analytics
