/*
 * Wraps the nullable pois relationship of an available-desk result.
 */
package app.desk.booking

data class WsaAvailableDeskBookingDataRelationships
(
    var pois: WsaAvailablePois?
)
