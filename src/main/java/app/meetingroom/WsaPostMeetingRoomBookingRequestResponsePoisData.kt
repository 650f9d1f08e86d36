/*
 * Identifies one POI entry by a nullable id and type.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponsePoisData(
    var id: String?,
    var type: String?
)
