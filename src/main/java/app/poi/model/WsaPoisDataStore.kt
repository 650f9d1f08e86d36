/*
 * Holds one point of interest's id, type, attributes and relationships.
 */
package app.poi.model

data class WsaPoisDataStore(
	val poisID: String?,
	val poisType: String?,
	val poisAttributes: WsaPoisAttributesStore?,
	val poisRelationships: WsaPoisRelationshipsStore?
)
