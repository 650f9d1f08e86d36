/*
 * Identifies a related floor by nullable id and type strings.
 */
package app.poi.model

data class RelationshipsFloorData(
	var id : String?,
	var type : String?
)
