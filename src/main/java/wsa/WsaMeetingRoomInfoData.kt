/*
 * Top-level meeting-room resource: id and type plus attributes, relationships and links objects,
 * all nullable.
 */
package wsa

data class WsaMeetingRoomInfoData(
	var id: String? = null,
	var type: String? = null,
	var attributes: WsaMeetingRoomInfoAttributes? = null,
	var relationships: WsaMeetingRoomInfoRelationships? = null,
	var links: WsaMeetingRoomInfoLinks? = null
)
