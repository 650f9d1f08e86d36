/*
 * Pairs a required attribute name with the value to filter on, both non-null.
 */
package app.meetingroom

data class MeetingRoomBookingDetailFilterOption(
    val attributeName: String,
    val attributeValue: String
) {
    override fun toString(): String {
        return "WsaGetMeetingRoomBookingDetailFilterOption(attributeName=$attributeName, attributeValue=$attributeValue)"
    }
}
