/*
 * Immutable profile fields for a logged-in user; the login provider may be null.
 */
package app.login

data class UserLoginData(
    val name: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val loginType: AuthProvider?
)
