/*
 * Holds a booking request's filters, found counts and per-poi availability list.
 */
package app.desk.booking

/**
 * poiTypeCodes, availability and amenityTypeCodes have no defaults, so building this always needs
 * all three.
 */
data class WsaPostDeskBookingRequestsAttributes(
    var neighbourhoodUuids: ArrayList<*>? = null,
    var createdAt: String? = null,
    var poiUuids: ArrayList<*>? = null,
    var foundPois: Int? = null,
    var start: String? = null,
    var floorUuids: ArrayList<*>? = null,
    var poiTypeCodes: ArrayList<*>,
    var end: String? = null,
    var availability: ArrayList<WsaAvailability>,
    var amenityTypeCodes: ArrayList<*>,
    var foundTimeSlots: Int? = null
)
