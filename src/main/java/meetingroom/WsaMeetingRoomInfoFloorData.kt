/*
 * Floor reference of a meeting room; both fields are mutable and start null.
 */
package meetingroom

data class WsaMeetingRoomInfoFloorData(
    var id: String? = null,
    var type: String? = null
)
