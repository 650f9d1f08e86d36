package app.screen

/** Screen names: app.analytics.AnalyticsScreen. */
typealias AnalyticsScreen = app.analytics.AnalyticsScreen
