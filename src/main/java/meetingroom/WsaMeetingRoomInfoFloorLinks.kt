/*
 * Self and related links of a meeting room's floor relation, mutable and null by default.
 */
package meetingroom

data class WsaMeetingRoomInfoFloorLinks(
    var self: String? = null,
    var related: String? = null
)
