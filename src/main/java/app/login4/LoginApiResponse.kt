/*
 * Gson maps the snake_case keys access_token and token_type onto camelCase properties.
 */
package app.login4

import com.google.gson.annotations.SerializedName

data class LoginApiResponse(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("token_type")
    val tokenType: String?
)
