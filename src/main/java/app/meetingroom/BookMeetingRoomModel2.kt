/*
 * Wraps exactly one non-null BookMeetingRoomData2 under a data field.
 */
package app.meetingroom

data class BookMeetingRoomModel2(
    val data: BookMeetingRoomData2
)
