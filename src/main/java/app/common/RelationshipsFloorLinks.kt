/*
 * Same self and related shape as DataLinks, kept as its own separate type.
 */
package app.common

data class RelationshipsFloorLinks(
	var self: String? = null,
	var related: String? = null
)
