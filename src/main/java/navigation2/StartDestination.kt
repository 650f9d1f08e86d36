package navigation2

import navigation.NextScreen

/**
 * Where the app starts, from the first unmet first-run or setup step; [nextScreen] is the screen
 * the splash opens for it (floor selection starts at the site selection screen).
 */
enum class StartDestination(val nextScreen: NextScreen) {
    TermsOfService(NextScreen.TERMS_OF_SERVICE),
    PrivacyNotice(NextScreen.PRIVACY_NOTICE),
    UseOfLocation(NextScreen.USE_OF_LOCATION),
    Login(NextScreen.LOGIN),
    ProjectSelection(NextScreen.PROJECT_SELECTION),
    /**
     * RalsaVia maps to SITE_SELECTION; every other constant maps to the screen of its own name.
     */
    RalsaVia(NextScreen.SITE_SELECTION),
    HomeScreen(NextScreen.HOME)
}
