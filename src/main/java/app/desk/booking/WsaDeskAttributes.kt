/*
 * Holds read-only nullable strings for a desk booking's times, floor, bookers and status.
 */
package app.desk.booking

data class WsaDeskAttributes (
    val bookedFrom: String?,
    val createdAt: String?,
    val floorUuid: String?,
    val bookedBy: String?,
    val bookedFor: String?,
    val bookedUntil: String?,
    val status: String?
)
