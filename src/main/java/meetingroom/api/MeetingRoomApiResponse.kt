/*
 * Top-level response body whose "data" JSON key maps to postMeetingRoom.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomApiResponse(
    @SerializedName("data")
    val postMeetingRoom : PostMeetingRoomBooking?
)
