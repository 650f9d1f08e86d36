/*
 * Nested in ServiceLoginAPIResponse; expiryTime stays a raw string, not parsed here.
 */
package app.login4

import com.google.gson.annotations.SerializedName

data class Tokens(
    @field:SerializedName("accessToken")
    val accessToken: String?,
    @field:SerializedName("expiryTime")
    val expiryTime: String?
)
