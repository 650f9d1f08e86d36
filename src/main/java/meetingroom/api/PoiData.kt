/*
 * Gson model of the poi reference used by list entries: id and type.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class PoiData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?
)
