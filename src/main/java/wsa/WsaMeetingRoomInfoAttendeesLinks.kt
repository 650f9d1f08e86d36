/*
 * Holds optional self and related link strings for the attendees relationship.
 */
package wsa

data class WsaMeetingRoomInfoAttendeesLinks(
	var self: String? = null,
	var related: String? = null
)
