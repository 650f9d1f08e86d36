/*
 * Holds a mutable id and type pair, both defaulting to null.
 */
package app.meetingroom

data class GetMeetingRoomBookingDetailAttendeesData2(
    var id: String? = null,
    var type:String? = null
)
