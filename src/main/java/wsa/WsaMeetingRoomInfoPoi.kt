/*
 * Wraps an optional poi id/type reference and its links.
 */
package wsa

data class WsaMeetingRoomInfoPoi(
	var data: WsaMeetingRoomInfoPoiData? = null,
	var links: WsaMeetingRoomInfoPoiLinks? = null
)
