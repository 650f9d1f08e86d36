/*
 * Mutable holder for a token refresh response. toString prints the fields under snake_case names.
 * expiresIn defaults to 0, while extExpiresIn and idToken default to null.
 */
package app.oauth.response

/**
 * Response to an external token refresh request.
 */
data class ExternalRefreshTokenResponse(
    var tokenType: String,
    var scope: String,
    var expiresIn: Int = 0,
    var extExpiresIn: Int? = null,
    var accessToken: String,
    var idToken: String? = null) {

    override fun toString(): String {
        return "ExternalRefreshTokenResponse(" +
                "token_type=$tokenType, " +
                "scope=$scope, " +
                "expires_in=$expiresIn, " +
                "ext_expires_in=$extExpiresIn, " +
                "access_token=$accessToken, " +
                "id_token=$idToken)"
    }
}
