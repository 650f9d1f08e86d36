package app.login3

/**
 * Error state of a sign-in attempt shown to the user. NoError is the initial state of a login
 * screen; the kiosk flow tells a network failure from a rejected sign-in.
 */
enum class LoginError {
    /**
     * valueOf is case-sensitive, so the mixed naming styles must be matched exactly.
     */
    NoError,
    SomethingWentWrong,
    NETWORK_ERROR,
    LOGIN_FAILED
}
