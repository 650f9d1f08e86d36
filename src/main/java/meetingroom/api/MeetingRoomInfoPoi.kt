/*
 * Gson model tying a single booking to its poi reference and that reference's links.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomInfoPoi(
    @SerializedName("data")
    val data: MeetingRoomInfoPoiData?,
    @SerializedName("links")
    val links: MeetingRoomInfoPoiLinks?
)
