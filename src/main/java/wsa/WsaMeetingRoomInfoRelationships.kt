/*
 * Connects a meeting-room resource to its attendees, poi and floor, each optional.
 */
package wsa

data class WsaMeetingRoomInfoRelationships(
	var attendeesData: WsaMeetingRoomBookingInfoAttendees? = null,
	var poi: WsaMeetingRoomInfoPoi? = null,
	var floor: meetingroom.WsaMeetingRoomInfoFloor? = null
)
