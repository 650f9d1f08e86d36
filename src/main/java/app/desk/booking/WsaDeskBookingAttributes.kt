/*
 * Holds desk booking attributes in which floorUuid is the only non-nullable field.
 */
package app.desk.booking

data class WsaDeskBookingAttributes
(
    val floorUuid : String,
    val bookedFrom :String?,
    val bookedUntil :String?,
    val buildingUuid: String?
)
