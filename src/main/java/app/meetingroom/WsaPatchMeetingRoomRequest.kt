/*
 * Top-level patch body holding one booking record, which may be null.
 */
package app.meetingroom

data class WsaPatchMeetingRoomRequest(val data: WsaPatchMeetingRoomRequestData?)
