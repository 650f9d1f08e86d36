package app.meetingroom

/**
 * The included list holds related records that share the primary data's shape.
 */
data class WsaPostMeetingRoomBookingRequestResponse(
    var data: WsaPostMeetingRoomBookingRequestResponseData? = null,
    var included: ArrayList<WsaPostMeetingRoomBookingRequestResponseData>? = null
)
