/*
 * Holds the self and related link strings of a floor relationship.
 */
package app.poi.model

data class RelationshipsFloorLinks(
	var self : String?,
	var related : String?
)
