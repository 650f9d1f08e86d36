/*
 * Immutable holder of one nullable self string with no default, so callers must pass it, even as
 * null.
 */
package app.common

data class RelationshipsLinks(
	val self: String?
)
