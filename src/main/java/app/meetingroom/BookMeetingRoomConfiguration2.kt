/*
 * Wraps a single nullable RequestData2 payload under a data field.
 */
package app.meetingroom

data class BookMeetingRoomConfiguration2 (
    val data: RequestData2?
)
