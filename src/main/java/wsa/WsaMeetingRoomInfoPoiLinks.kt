/*
 * Holds optional self and related link strings for the poi relationship.
 */
package wsa

data class WsaMeetingRoomInfoPoiLinks(
	var self: String? = null,
	var related: String? = null
)
