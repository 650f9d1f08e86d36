/*
 * Gson model of a single booking's relationships, each optional: the attendees reference, read
 * from the "attendeesData" key, and the poi.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class MeetingRoomInfoRelationships(
    @SerializedName("attendeesData")
    val attendeesData: MeetingRoomBookingInfoAttendees?,
    @SerializedName("poi")
    val poi: MeetingRoomInfoPoi?
)
