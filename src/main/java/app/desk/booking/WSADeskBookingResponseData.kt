/*
 * Holds one booked desk's id, attributes and relationships, each of which may be null.
 */
package app.desk.booking

data class WSADeskBookingResponseData(
    val id: String?,
    val attributes: DeskAttributes?,
    val relationships: WSADeskRelationships?
)
