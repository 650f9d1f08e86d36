/*
 * Mutable POST body wrapping one MeetingRoomPostData, which is null by default.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequest(
    var data: MeetingRoomPostData? = null
)
