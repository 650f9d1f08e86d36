/*
 * Wraps one mutable, nullable RelationshipsLinks that starts as null.
 */
package app.common

data class RelationshipsProject(
	var links: RelationshipsLinks? = null
)
