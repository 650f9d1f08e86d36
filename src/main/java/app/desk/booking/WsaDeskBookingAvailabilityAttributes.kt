/*
 * Holds a nullable start and end plus a non-null, untyped list of poi uuids.
 */
package app.desk.booking

data class WsaDeskBookingAvailabilityAttributes
(
    var start: String?,
    var end: String?,
    var poiUuids: ArrayList<*>
)
