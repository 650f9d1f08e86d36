/*
 * Groups an id and type with the attributes, relationships and links of one available-desk result,
 * all of them nullable.
 */
package app.desk.booking

data class WsaAvailableDeskBookingData
(
    var id : String?,
    var type : String?,
    var attributes: WsaAvailableDeskBookingAttributes?,
    var relationships: WsaAvailableDeskBookingDataRelationships?,
    var links: WsaDeskAvailabilityDataLinks?
)
