/*
 * Mutable id and type pair for a floor reference, both nullable.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseFloorData(
    var id: String? = null,
    var type: String? = null
)
