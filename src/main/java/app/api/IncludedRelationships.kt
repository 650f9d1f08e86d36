/*
 * Pairs an optional floor with optional links for an included resource.
 */
package app.api

data class IncludedRelationships(
    var floor: Floor? = null,
    var includedRelationshipLinks: IncludedRelationshipLinks? = null
)
