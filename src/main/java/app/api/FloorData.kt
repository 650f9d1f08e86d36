/*
 * Identifies a floor by nullable id and type strings, held in Floor's data field.
 */
package app.api

data class FloorData(
    val id: String?,
    val type: String?
)
