/*
 * Wraps only the optional links of the floors relationship.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseIncludedRelationshipsFloors(
        var links: WsaPostMeetingRoomBookingRequestResponseLinks?
)
