/*
 * One entry of the response's data list, tying its id and type to nested attributes and links.
 */
package api.amenitytypes.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("attributes")
    val attributes: Attributes?,
    @SerializedName("links")
    val links: Links?
)
