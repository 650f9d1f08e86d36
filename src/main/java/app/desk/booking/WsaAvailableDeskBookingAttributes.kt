/*
 * Holds the attributes of an available-desk result: a start and end, two found counts, and untyped
 * non-null lists of uuids, type codes and availability.
 */
package app.desk.booking

data class WsaAvailableDeskBookingAttributes
(
    var neighbourhoodUuids : ArrayList<*> ,
    var createdAt : String?,
    var poiUuids : ArrayList<*> ,
    var foundPois : Int?,
    var start : String?,
    var floorUuids : ArrayList<*> ,
    var poiTypeCodes : ArrayList<*> ,
    var end : String?,
    var availability : ArrayList<*> ,
    var amenityTypeCodes : ArrayList<*> ,
    var foundTimeSlots : Int?
)
