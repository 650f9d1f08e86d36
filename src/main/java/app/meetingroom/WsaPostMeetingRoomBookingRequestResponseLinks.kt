/*
 * Holds self and related link strings, both nullable and reassignable.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseLinks(
        var self: String?,
        var related: String?
)
