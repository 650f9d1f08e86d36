package meetingroom

import wsa.WsaMeetingRoomInfoData

/** A meeting room's booking info: the room data and, next to it, the booking part as sent. */
data class WsaMeetingRoomInfo(
    var data: WsaMeetingRoomInfoData? = null,
    var bookingInfo: Map<String, Any?>? = null
)
