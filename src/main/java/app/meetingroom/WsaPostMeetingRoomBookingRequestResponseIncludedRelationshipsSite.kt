/*
 * Wraps only the optional links of the site relationship.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseIncludedRelationshipsSite(
        var links: WsaPostMeetingRoomBookingRequestResponseLinks?
)
