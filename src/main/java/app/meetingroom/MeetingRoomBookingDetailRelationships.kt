/*
 * Groups a booking's attendeesData and poi relationships, both mutable and null by default.
 */
package app.meetingroom

data class MeetingRoomBookingDetailRelationships(
    var attendeesData: GetMeetingRoomBookingDetailAttendees2? = null,
    var poi: MeetingRoomBookingDetailPoi? = null
) {
    override fun toString(): String {
        return "WsaGetMeetingRoomBookingDetailRelationships(attendeesData=$attendeesData, poi=$poi)"
    }
}
