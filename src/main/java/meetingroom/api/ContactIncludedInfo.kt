/*
 * Gson model of one included contact: id, type, attributes and self link, all nullable.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class ContactIncludedInfo(
    @SerializedName("id")
    val id : String?,
    @SerializedName("type")
    val type : String?,
    @SerializedName("attributes")
    val attributes : ContactIncludedInfoAttributes?,
    @SerializedName("links")
    val links : ContactsIncludedInfoLinks?
)
