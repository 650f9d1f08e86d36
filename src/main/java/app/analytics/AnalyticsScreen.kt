package app.analytics

/**
 * Names of the screens that analytics events and repository calls are made from.
 */
object AnalyticsScreen {
    /**
     * Each value equals its name. const values are inlined where they are used, so callers must be
     * recompiled after a change.
     */
    const val favoriteScreen = "FavoriteScreen"
    const val foundMeetingRoomScreen = "FoundMeetingRoomScreen"
    const val confirmMeetingBookingScreen = "ConfirmMeetingBookingScreen"
    const val confirmDeskBookingScreen = "ConfirmDeskBookingScreen"
    const val bookNowScreen = "BookNowScreen"
    const val poiDetailsScreen = "PoiDetailsScreen"
    const val editMeetingRoomScreen = "EditMeetingRoomScreen"
}
