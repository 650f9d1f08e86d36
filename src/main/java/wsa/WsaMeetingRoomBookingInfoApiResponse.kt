/*
 * Pairs required meeting-room data with floor data that may be null; neither has a default, so
 * both must be passed.
 */
package wsa

import app.meetingroom.MeetingFloorData

data class WsaMeetingRoomBookingInfoApiResponse (
	var meetingRoomData: WsaMeetingRoomInfoData,
	var included: MeetingFloorData?
)
