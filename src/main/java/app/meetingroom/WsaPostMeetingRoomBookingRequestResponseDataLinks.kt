/*
 * Holds the response record's self link, null when absent.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseDataLinks(
    val self: String? = null
)
