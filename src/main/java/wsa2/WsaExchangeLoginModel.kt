package wsa2

import app.login.AuthProvider

/**
 * Immutable user record; loginType is nullable, so it may be absent.
 */
data class WsaExchangeLoginModel(
    val name: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val loginType: AuthProvider?,
)
