/*
 * Mutable included-item record whose id, type, attributes, relationships and links start null.
 */
package app.common

data class PoisDetailsIncluded(
	var id: String? = null,
	var type: String? = null,
	var attributes: IncludedAttributes? = null,
	var relationships: IncludedRelationships? = null,
	var links: IncludedLinks? = null
)
