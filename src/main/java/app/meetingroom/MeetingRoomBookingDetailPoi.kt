/*
 * Groups a poi reference's data and links, both mutable and null by default.
 */
package app.meetingroom

data class MeetingRoomBookingDetailPoi(
    var data: MeetingRoomBookingDetailPoiData? = null,
    var links: MeetingRoomBookingDetailPoiLinks? = null
) {
    override fun toString(): String {
        return "WsaGetMeetingRoomBookingDetailPoi(data=$data, links=$links)"
    }
}
