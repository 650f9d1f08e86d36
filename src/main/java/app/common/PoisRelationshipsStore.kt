/*
 * Holds a POI's floor data, which is required and can't be null.
 */
package app.common

data class PoisRelationshipsStore(
	var floorData: FloorDataStore
)
