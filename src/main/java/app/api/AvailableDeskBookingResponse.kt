/*
 * Top-level availability response whose single nullable data field holds AvailableDeskBookingData.
 */
package app.api

data class AvailableDeskBookingResponse(
    val data: AvailableDeskBookingData?
)
