/*
 * Identifies the related poi by id and type, both nullable.
 */
package wsa

data class WsaMeetingRoomInfoPoiData(
	var id: String? = null,
	var type: String? = null
)
