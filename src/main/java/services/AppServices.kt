package services

/** Another name of the app facade calendar.Analytics. */
typealias AppServices = calendar.Analytics
