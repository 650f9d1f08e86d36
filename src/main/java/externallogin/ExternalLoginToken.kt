/*
 * Mutable holder of sign-in tokens; its toString shows only the expiry and whether a refresh token
 * is set, not the token strings.
 */
package externallogin

import java.util.Date

/** The tokens an external (Microsoft/Google) sign-in returns. */
class ExternalLoginToken {
    var accessToken: String = ""
    var expiresAt: Date = Date(0)
    var refreshToken: String = ""
    var idToken: String? = null

    override fun toString(): String =
        "ExternalLoginToken(expiresAt=$expiresAt, hasRefreshToken=${refreshToken.isNotEmpty()})"
}
