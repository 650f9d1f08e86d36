/*
 * Holds a nullable, reassignable list of POI entries plus optional links.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponsePois(
        var data: ArrayList<WsaPostMeetingRoomBookingRequestResponsePoisData>?,
        var links: WsaPostMeetingRoomBookingRequestResponseLinks?
)
