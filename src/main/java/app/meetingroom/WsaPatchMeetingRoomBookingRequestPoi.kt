/*
 * Wraps POI identifier data as the poi relationship of a booking patch.
 */
package app.meetingroom

data class WsaPatchMeetingRoomBookingRequestPoi(val data: WsaPoiData)
