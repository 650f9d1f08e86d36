/*
 * Holds search filters, and only poiTypeCodes and floorUuids lack defaults, so callers must always
 * pass them.
 */
package app.desk.booking

data class WsaPostDeskBookingRequestsAttribute(
    var start: String? = null,
    var end: String? = null,
    var amenityTypeCodes: ArrayList<*>? = null,
    var poiTypeCodes: ArrayList<*>,
    var neighbourhoodUuids: ArrayList<*>? = null,
    var floorUuids: ArrayList<*>
)
