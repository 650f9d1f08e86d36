/*
 * Identifies a poi by nullable id and type, both mutable with null defaults.
 */
package app.meetingroom

data class MeetingRoomBookingDetailPoiData(
    var id: String? = null,
    var type: String? = null
) {
    override fun toString(): String {
        return "WsaGetMeetingRoomBookingDetailPoiData(id=$id, type=$type)"
    }
}
