/*
 * Holds mutable self and related link strings, both defaulting to null.
 */
package app.meetingroom

data class GetMeetingRoomBookingDetailAttendeesLinks2(
    var self: String? = null,
    var related: String? = null
)
