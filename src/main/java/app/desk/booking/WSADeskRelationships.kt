/*
 * Links a booking to a poi by its id and type, both nullable.
 */
package app.desk.booking

data class WSADeskRelationships(
    val poiId: String?,
    val poiType: String?
)
