/*
 * Gson model holding the self and related link strings for a poi.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomInfoPoiLinks (
    @SerializedName("self")
    val self: String?,
    @SerializedName("related")
    val related: String?
)
