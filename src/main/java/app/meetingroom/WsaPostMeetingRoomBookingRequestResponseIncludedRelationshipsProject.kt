/*
 * Wraps only the optional links of the project relationship.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseIncludedRelationshipsProject(
        var links: WsaPostMeetingRoomBookingRequestResponseLinks?
)
