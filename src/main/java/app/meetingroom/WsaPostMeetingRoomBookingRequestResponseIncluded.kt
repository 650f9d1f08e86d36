/*
 * Holds one included resource: id and type, plus nested attributes, relationships and links, all
 * nullable and reassignable.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseIncluded(
        var id: String?,
        var type: String?,
        var attributes: WsaPostMeetingRoomBookingRequestResponseIncludedAttributes?,
        var relationships: WsaPostMeetingRoomBookingRequestResponseIncludedRelationships?,
        var links: WsaPostMeetingRoomBookingRequestResponseDataLinks?
)
