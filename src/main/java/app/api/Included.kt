/*
 * One included entry whose id, type, attributes, relationships and links fields may each be null.
 */
package app.api

data class Included(
    val id: String?,
    val type: String?,
    val attributes: IncludedAttributes?,
    val relationships: IncludedRelationships?,
    val links: Links?
)
