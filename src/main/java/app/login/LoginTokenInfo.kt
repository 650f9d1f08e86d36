/*
 * Mutable holder for an access token, its expiry time, a refresh token and an optional id token.
 */
package app.login

import java.util.Date

data class LoginTokenInfo (
    var oauthToken: String,
    var oauthTokenExpiresAt: Date,
    var oauthRefreshToken: String,
    var idToken: String?
)
