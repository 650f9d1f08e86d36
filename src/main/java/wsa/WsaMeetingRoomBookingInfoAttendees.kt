/*
 * Wraps an attendee id/type reference and its links, both optional.
 */
package wsa

data class WsaMeetingRoomBookingInfoAttendees(
	var data: WsaMeetingRoomInfoAttendeesData? = null,
	var links: WsaMeetingRoomInfoAttendeesLinks? = null
)
