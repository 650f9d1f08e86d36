/*
 * Desk booking attributes where floorUuid alone is non-null; the booked times and buildingUuid may
 * be null.
 */
package app.api

data class DeskBookingAttributes (
    val floorUuid: String,
    val bookedFrom: String?,
    val bookedUntil: String?,
    val buildingUuid: String?
)
