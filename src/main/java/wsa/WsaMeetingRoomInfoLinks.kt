/*
 * Holds the optional self link string of a meeting-room resource.
 */
package wsa

data class WsaMeetingRoomInfoLinks(
	var self: String? = null
)
