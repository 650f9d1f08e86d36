/*
 * Groups an included record's floor reference and relationship links, both optional.
 */
package app.desk.booking

data class WsaIncludedRelationships(

	var floor: WsaFloor? = null,

	var includedRelationshipLinks: WsaIncludedRelationshipLinks? = null
)
