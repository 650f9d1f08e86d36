/*
 * Groups a booking's attendee and poi relationships, and either one may be null.
 */
package app.meetingroom

data class BookMeetingRoomRelationships2(
    val attendees:AttendeesRelationshipModel?,
    val poi:PoiRelationshipModel?
)
