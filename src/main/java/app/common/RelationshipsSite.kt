/*
 * Same shape as RelationshipsProject: one mutable links field defaulting to null.
 */
package app.common

data class RelationshipsSite(
	var links: RelationshipsLinks? = null
)
