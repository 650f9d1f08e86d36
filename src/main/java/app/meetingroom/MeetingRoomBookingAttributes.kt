/*
 * Every attribute is nullable, so any may be missing; times, names and people are plain strings,
 * and both response maps are untyped, so their keys and values need checking.
 */
package app.meetingroom

data class MeetingRoomBookingAttributes (
    val fetchedFromResource: Boolean?,
    val calendarEventName: String?,
    val calendarResourceId: String?,
    val floorUuid: String?,
    val source: String?,
    val calendarResourceName: String?,
    val bookedFrom:String?,
    val createdAt:String?,
    val resourceResponses:Map<*, *>?,
    val cancelled: Boolean?,
    val bookedBy:String?,
    val conferenceUri : String?,
    val bookedFor:String?,
    val attendeeResponses:Map<*, *>?,
    val bookedUntil:String?
)
