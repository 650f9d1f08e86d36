/*
 * Mutable type and id strings; both default to null, allowing no-argument construction.
 */
package app.common

data class FloorDataStore(
	var type: String? = null,
	var id: String? = null
)
