/*
 * Immutable floor reference holding only a nullable identifier and type string.
 */
package app.poi.model2

data class WsaFloor(
    val id: String?,
    val type: String?
)
