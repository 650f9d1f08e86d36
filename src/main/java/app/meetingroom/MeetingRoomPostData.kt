package app.meetingroom

/**
 * The "data" block of a meeting-room booking request: its JSON:API type and the search
 * attributes (capacity, time span, floors, amenities).
 */
data class MeetingRoomPostData(
    var type: String? = "meeting-room-booking-requests",
    var attributes: WsaPostMeetingRoomBookingRequestAttributes? = null
)
