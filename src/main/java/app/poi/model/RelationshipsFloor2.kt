/*
 * Holds a floor relationship as data plus links, with its own text output.
 */
package app.poi.model

data class RelationshipsFloor2(
	var data : RelationshipsFloorData?,
	var links : RelationshipsFloorLinks?
) {
	override fun toString(): String {
		// Prints the label RelationshipsFloor, e.g. RelationshipsFloor(data=null, links=null).
		return "RelationshipsFloor(data=$data, links=$links)"
	}
}
