package app.oauth

import java.util.Date

/**
 * OAuth access, refresh and ID tokens, access-token expiry time, and an optional email.
 */
data class TokenInfo(
    val oauthToken: String,
    val refreshToken: String,
    val oauthTokenExpiresAt: Date,
    val idToken: String,
    val email: String?
)
