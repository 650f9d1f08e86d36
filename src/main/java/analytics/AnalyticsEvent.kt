package analytics

/** An analytics event: app.analytics.EventDetails. */
typealias AnalyticsEvent = app.analytics.EventDetails
