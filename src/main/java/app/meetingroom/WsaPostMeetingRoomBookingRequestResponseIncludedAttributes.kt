/*
 * Holds an included resource's descriptive values, such as name, location, capacity, email and
 * geoshape, each nullable and reassignable.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseIncludedAttributes(
        var metadata: WsaPostMeetingRoomBookingRequestResponseIncludedAttributesMetadata?,
        var name: String?,
        var location: String?,
        var thumbnailUrl: String?,
        var capacity: Int?,
        var email: String?,
        var geoshape: String?
)
