/*
 * Top-level response record with id, type, attributes, relationships and links; every property is
 * mutable and defaults to null.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseData(
    var id: String? = null,
    var type: String? = null,
    var attributes: WsaPostMeetingRoomBookingRequestResponseAttributes? = null,
    var relationships: PostMeetingRoomBookingRelationships? = null,
    var links: WsaPostMeetingRoomBookingRequestResponseDataLinks? = null
)
