/*
 * Holds the optional self and related links of an included record's relationship.
 */
package app.desk.booking

data class WsaIncludedRelationshipLinks(

	var self: String? = null,

	var related: String? = null
)
