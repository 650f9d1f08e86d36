/*
 * Gson model for a resource's nullable code and name attributes.
 */
package poi.types.api

import com.google.gson.annotations.SerializedName

data class Attributes(
    @SerializedName("code")
    private val code: String?,
    @SerializedName("name")
    private val name: String?
)
