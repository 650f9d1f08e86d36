/*
 * Gson model of the poi reference of a single booking: its id and type.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomInfoPoiData (
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?
)
