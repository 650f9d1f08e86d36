/*
 * Records whether a slot is available, with nullable start and end strings.
 */
package app.meetingroom

data class MeetingRoomAvailability(
    val available: Boolean,
    val start: String?,
    val end: String?
) {
    override fun toString(): String {
        return "WsaMeetingRoomAvailability(available=$available, start=$start, end=$end)"
    }
}
