/*
 * Booking times, event name and calendar resource for a patch; every field defaults to null.
 */
package app.meetingroom

data class WsaPatchMeetingRoomRequestAttributes(
    val bookedFrom: String? = null,
    val bookedUntil: String? = null,
    val calendarEventName: String? = null,
    val calendarResourceId: String? = null,
    val calendarResourceName: String? = null
)
