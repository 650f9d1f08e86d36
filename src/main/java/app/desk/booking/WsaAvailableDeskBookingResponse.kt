/*
 * Wraps a single, possibly null, available-desk data object.
 */
package app.desk.booking

data class WsaAvailableDeskBookingResponse
    (
    var data: WsaAvailableDeskBookingData?
)
