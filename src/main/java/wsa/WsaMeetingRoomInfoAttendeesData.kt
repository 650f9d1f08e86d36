/*
 * Identifies a related attendee by id and type strings, both nullable.
 */
package wsa

data class WsaMeetingRoomInfoAttendeesData(
	var id: String? = null,
	var type: String? = null
)
