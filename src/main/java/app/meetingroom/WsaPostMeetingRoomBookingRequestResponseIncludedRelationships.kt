/*
 * Groups four optional relationships of an included resource; site, floors and project carry only
 * links, while floor also carries a data value.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseIncludedRelationships(
        var site: WsaPostMeetingRoomBookingRequestResponseIncludedRelationshipsSite?,
        var floors: WsaPostMeetingRoomBookingRequestResponseIncludedRelationshipsFloors?,
        var project: WsaPostMeetingRoomBookingRequestResponseIncludedRelationshipsProject?,
        var floor: WsaPostMeetingRoomBookingRequestResponseIncludedRelationshipsFloor?
)
