package navigation

/**
 * The screen the splash opens next.
 */
enum class NextScreen {
    /**
     * Same order as the constants of StartDestination.
     */
    TERMS_OF_SERVICE,
    PRIVACY_NOTICE,
    USE_OF_LOCATION,
    LOGIN,
    PROJECT_SELECTION,
    SITE_SELECTION,
    HOME
}
