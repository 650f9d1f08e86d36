package app.meetingroom

/**
 * The included list holds the related records (rooms with their name, email, capacity and shape).
 */
data class WsaPostMeetingRoomBookingRequestResponse(
    var data: WsaPostMeetingRoomBookingRequestResponseData? = null,
    var included: ArrayList<WsaPostMeetingRoomBookingRequestResponseIncluded>? = null
)
