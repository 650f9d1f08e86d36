/*
 * Pairs a nullable type string with nullable attributes; DeskBookingAvailabilityRequestModel
 * carries it as its data.
 */
package app.api

data class DeskBookingAvailabilityData(
    val type: String?,
    val attributes: DeskBookingAvailabilityAttributes?
)
