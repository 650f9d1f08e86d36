/*
 * Holds two nullable link strings, self and related, both defaulting to null.
 */
package app.common

data class DataLinks(
	var self: String? = null,
	var related: String? = null
)
