/*
 * Holds the nullable poiId and poiType strings that DeskBookingResponseData carries as its
 * relationships.
 */
package app.api

data class DeskBookingRelationships(
    val poiId: String?,
    val poiType: String?
)
