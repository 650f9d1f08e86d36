/*
 * Gson-mapped login reply holding optional tokens and an authStatus string.
 */
package app.login4

import com.google.gson.annotations.SerializedName

data class ServiceLoginAPIResponse(
    @field:SerializedName("tokens")
    val tokens: Tokens?,
    @field:SerializedName("authStatus")
    val authStatus: String?
)
