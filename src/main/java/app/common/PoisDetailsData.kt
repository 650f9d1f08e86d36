/*
 * Mutable POI record whose id, type, attributes, relationships and links all start null.
 */
package app.common

data class PoisDetailsData(
	var id: String? = null,
	var type: String? = null,
	var attributes: PoisDetailsDataAttributes? = null,
	var relationships: PoisDetailsDataRelationships? = null,
	var links: DataLinks? = null
)
