/*
 * Mutable wrapper holding only the POI's floor relationship, null by default.
 */
package app.common

data class PoisDetailsDataRelationships(
	var floor: RelationshipsFloor? = null
)
