/*
 * Holds one available-desk-booking record: id, type, attributes, relationships and links, each of
 * which may be null.
 */
package app.api

data class AvailableDeskBookingData(
    val id: String?,
    val type: String?,
    val attributes: AvailableDeskBookingAttributes?,
    val relationships: AvailableDeskBookingDataRelationships?,
    val links: PostDataLinks?
)
