/*
 * Carries the nullable AvailablePois relationship of an AvailableDeskBookingData record.
 */
package app.api

data class AvailableDeskBookingDataRelationships(
    val pois: AvailablePois?
)
