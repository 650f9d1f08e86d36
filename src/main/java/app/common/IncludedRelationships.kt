/*
 * Groups optional site, floors and project relationships, each mutable.
 */
package app.common

data class IncludedRelationships(
    var site: RelationshipsSite? = null,
    var floors: RelationshipsFloors? = null,
    var project: RelationshipsProject? = null
)
