/*
 * Describes one booking record; only id and type are non-null, while attributes, relationships and
 * links may be absent.
 */
package app.meetingroom

data class BookMeetingRoomData2(
    val id:String,
    val type:String,
    val attributes:MeetingRoomBookingAttributes?,
    val relationships:BookMeetingRoomRelationships2?,
    val links:LinksModel?
)
