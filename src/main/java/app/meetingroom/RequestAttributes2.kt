/*
 * Holds request fields that are all nullable strings: the time range, event name, floor, people,
 * resource and source.
 */
package app.meetingroom

data class RequestAttributes2(
    val bookedFrom:String?,
    val bookedUntil:String?,
    val calendarEventName: String?,
    val floorUuid: String?,
    val bookedBy: String?,
    val bookedFor: String?,
    val calendarResourceId: String?,
    val source : String?
)
