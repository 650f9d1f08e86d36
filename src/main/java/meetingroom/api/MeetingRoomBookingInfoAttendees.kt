/*
 * Gson model pairing an attendees reference with its links; either may be missing from the JSON.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomBookingInfoAttendees (
    @SerializedName("data")
    val data: MeetingRoomInfoAttendeesData?,
    @SerializedName("links")
    val links: MeetingRoomInfoAttendeesLinks?
)
