/*
 * Links a booking patch to its attendees and an optional POI.
 */
package app.meetingroom

data class WsaPatchMeetingRoomBookingRequestRelationships(
    val attendees: MeetingRoomAttendees,
    val poi: WsaPatchMeetingRoomBookingRequestPoi?
)
