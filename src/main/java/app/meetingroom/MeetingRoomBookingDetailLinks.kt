/*
 * Holds the booking detail's nullable self link, shown by a custom toString.
 */
package app.meetingroom

data class MeetingRoomBookingDetailLinks(
    val self: String?,
) {
    override fun toString(): String {
        return "WsaGetMeetingRoomBookingDetailLinks(self=$self)"
    }
}
