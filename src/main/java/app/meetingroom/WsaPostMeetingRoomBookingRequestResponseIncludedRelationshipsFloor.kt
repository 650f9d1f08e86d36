/*
 * Describes the floor relationship: data must not be null, links may.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseIncludedRelationshipsFloor(
        var data: WsaPostMeetingRoomBookingRequestResponseFloorData,
        var links: WsaPostMeetingRoomBookingRequestResponseLinks?
)
