/*
 * Holds a token-refresh reply that Gson fills from snake_case JSON names, and gives it value
 * semantics. Two replies are equal when all six fields match, and hashCode mixes the same six
 * fields, so equal replies hash alike.
 */
package app.auth.model

import com.google.gson.annotations.SerializedName

class ExternalRefreshTokenResponse(
    @SerializedName("token_type")
    val tokenType: String,

    @SerializedName("scope")
    val scope: String,

    @SerializedName("expires_in")
    val expiresIn: Int,

    @SerializedName("ext_expires_in")
    val extExpiresIn: Int?,

    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("id_token")
    val idToken: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExternalRefreshTokenResponse) return false
        if (tokenType != other.tokenType) return false
        if (scope != other.scope) return false
        if (expiresIn != other.expiresIn) return false
        if (extExpiresIn != other.extExpiresIn) return false
        if (accessToken != other.accessToken) return false
        if (idToken != other.idToken) return false
        return true
    }

    override fun hashCode(): Int {
        var result = tokenType.hashCode()
        result = 31 * result + scope.hashCode()
        // expiresIn is already an Int, so it is added directly rather than through hashCode.
        result = 31 * result + expiresIn
        // A null extExpiresIn adds 0, the same as an explicit 0, so those two replies hash alike
        // while equals still tells them apart.
        result = 31 * result + (extExpiresIn ?: 0)
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + (idToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ExternalRefreshTokenResponseApiModel(token_type=$tokenType, scope=$scope, expires_in=$expiresIn, ext_expires_in=$extExpiresIn, access_token=$accessToken, id_token=$idToken)"
    }
}
