/*
 * Gson model of one contact entry: id, type, attributes and links, each possibly null.
 */
package contacts

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("id")
    val id : String?,
    @SerializedName("type")
    val type : String?,
    @SerializedName("attributes")
    val attributes : Attributes?,
    @SerializedName("links")
    val links : Links?
)
