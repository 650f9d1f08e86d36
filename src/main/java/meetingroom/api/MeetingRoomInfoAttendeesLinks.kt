/*
 * Gson model holding the self and related link strings for attendees.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomInfoAttendeesLinks (
    @SerializedName("self")
    val self: String?,
    @SerializedName("related")
    val related: String?
)
