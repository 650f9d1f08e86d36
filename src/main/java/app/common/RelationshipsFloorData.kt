/*
 * Mutable id and type strings, both nullable and null until set.
 */
package app.common

data class RelationshipsFloorData(
	var id: String? = null,
	var type: String? = null
)
