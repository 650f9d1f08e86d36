/*
 * One availability entry: a POI id, whether it is available, and its start and end.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseAttributesAvailability(
    var poiId: String? = null,
    var available: Boolean? = null,
    var start: String? = null,
    var end: String? = null
)
