/*
 * One booking resource in a patch; type defaults to meeting-room-bookings and id to null.
 */
package app.meetingroom

data class WsaPatchMeetingRoomRequestData(val relationships: WsaPatchMeetingRoomBookingRequestRelationships, val type: String = "meeting-room-bookings", val id: String? = null, val attributes: WsaPatchMeetingRoomRequestAttributes)
