/*
 * Wraps only a nullable links object; unlike RelationshipsFloor, it has no data field.
 */
package app.common

data class RelationshipsFloors(
	var links: RelationshipsLinks? = null
)
