/*
 * Nests a floor's data and links objects, each nullable and null by default.
 */
package app.common

data class RelationshipsFloor(
	var data: RelationshipsFloorData? = null,
	var links: RelationshipsFloorLinks? = null
)
