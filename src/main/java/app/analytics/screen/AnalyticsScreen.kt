package app.analytics.screen

/** Screen names: app.analytics.AnalyticsScreen. */
typealias AnalyticsScreen = app.analytics.AnalyticsScreen
