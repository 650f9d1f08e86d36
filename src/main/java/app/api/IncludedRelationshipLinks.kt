/*
 * Holds nullable self and related links for an included relationship.
 */
package app.api

data class IncludedRelationshipLinks(var self: String? = null, var related: String? = null)
