package meetingroom

/** The floor relationship of a meeting room. */
data class WsaMeetingRoomInfoFloor(
    var data: WsaMeetingRoomInfoFloorData? = null,
    var links: WsaMeetingRoomInfoFloorLinks? = null
)
