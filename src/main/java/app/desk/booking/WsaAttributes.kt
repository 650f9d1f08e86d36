/*
 * Holds a booking's nullable string fields: time range, floor, people and status.
 */
package app.desk.booking

data class WsaAttributes(
    val bookedFrom: String?,
    val createdAt: String?,
    val floorUuid: String?,
    val bookedBy: String?,
    val bookedFor: String?,
    val bookedUntil: String?,
    val status: String?
)
