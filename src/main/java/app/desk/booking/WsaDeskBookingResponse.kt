/*
 * Pairs a nullable, untyped data list with nullable DeskBookingIncluded content.
 */
package app.desk.booking

data class WsaDeskBookingResponse
(
    val data: ArrayList<*>?,
    val includedList: DeskBookingIncluded?
)
