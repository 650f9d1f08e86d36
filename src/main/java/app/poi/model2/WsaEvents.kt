/*
 * Mutable container pairing a required event list with optional, untyped extra items.
 */
package app.poi.model2

data class WsaEvents(
    var data: ArrayList<WsaEventsData>,
    var included: ArrayList<Any>?
)
