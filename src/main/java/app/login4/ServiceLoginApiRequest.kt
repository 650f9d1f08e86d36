/*
 * Gson serializes this into a JSON body with accountId and secret keys.
 */
package app.login4

import com.google.gson.annotations.SerializedName

data class ServiceLoginApiRequest(
    @field:SerializedName("accountId")
    val accountId: String?,

    @field:SerializedName("secret")
    val secret: String?
)
