package app.login

/**
 * Sign-in provider of the current session. Its constant name is what is stored under LOGIN_TYPE,
 * so valueOf reads the stored value back; DEFAULT is the company sign-in without an external
 * calendar provider.
 */
enum class AuthProvider {
    /**
     * Renaming a constant makes valueOf fail on values already stored under LOGIN_TYPE.
     */
    DEFAULT,
    MS,
    GOOGLE
}
