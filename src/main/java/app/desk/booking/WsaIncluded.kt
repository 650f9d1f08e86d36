/*
 * Holds one included record's id, type, attributes, relationships and links, all optional.
 */
package app.desk.booking

data class WsaIncluded(

	var id: String? = null,

	var type: String? = null,

	var attributes: WsaIncludedAttributes? = null,

	var relationships: WsaIncludedRelationships? = null,

	var links: WsaIncludedLinks? = null
)
