/*
 * Wraps an untyped, nullable list of attendee entries under data.
 */
package app.meetingroom

data class RequestAttendees2 (
    val data: List<*>?
)
