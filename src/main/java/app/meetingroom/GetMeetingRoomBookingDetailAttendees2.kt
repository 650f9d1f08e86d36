/*
 * Keeps data and links mutable and defaults both to null, so an instance can be built empty and
 * filled later.
 */
package app.meetingroom

data class GetMeetingRoomBookingDetailAttendees2(
    var data : GetMeetingRoomBookingDetailAttendeesData2? = null,
    var links : GetMeetingRoomBookingDetailAttendeesLinks2? = null
)
