package app.meetingroom

/**
 * Wraps the attendee references of a meeting-room booking under a "data" key.
 */
data class MeetingRoomAttendees(val data: List<WsaAttendeesData>?)
