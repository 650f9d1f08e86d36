package app.lightcontrol2

/**
 * The screen that opened a light or temperature control screen, passed as the FROM_PAGE extra.
 */
enum class EntryPage {
    /**
     * Adding a screen means adding a constant here and handling it in each when over this enum.
     */
    HOME_PAGE,
    POI_DETAILS
}
