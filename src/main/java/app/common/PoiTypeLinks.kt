/*
 * Holds one optional, read-only self string, null when not supplied.
 */
package app.common

data class PoiTypeLinks(
    val self: String? = null
)
