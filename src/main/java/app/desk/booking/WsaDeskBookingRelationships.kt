/*
 * Holds the nullable poi id and poi type of a desk booking.
 */
package app.desk.booking

data class WsaDeskBookingRelationships
(
    val poiId: String?,
    val poiType: String?
)
