/*
 * Groups a POI's id, type, attributes and relationships, each defaulting to null.
 */
package app.common

data class PoisDataStore(
	val poisID: String? = null,
	val poisType: String? = null,
	val poisAttributes: PoisAttributesStore? = null,
	val poisRelationships: PoisRelationshipsStore? = null
)
