/*
 * Holds one mutable pois field, which defaults to null when nothing is set.
 */
package app.meetingroom

data class PostMeetingRoomBookingRelationships(
    var pois: WsaPostMeetingRoomBookingRequestResponsePois? = null
)
