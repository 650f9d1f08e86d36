/*
 * Wraps a single required BookingRequestPair under a data field.
 */
package app.desk.booking

data class WsaPostDeskBookingConfiguration(
    val data: BookingRequestPair
)
