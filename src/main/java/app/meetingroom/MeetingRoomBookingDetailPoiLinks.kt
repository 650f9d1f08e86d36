/*
 * Holds a poi's mutable self and related links, each null until set.
 */
package app.meetingroom

data class MeetingRoomBookingDetailPoiLinks(
    var self: String? = null,
    var related: String? = null
) {
    override fun toString(): String {
        return "WsaGetMeetingRoomBookingDetailPoiLinks(self=$self, related=$related)"
    }
}
