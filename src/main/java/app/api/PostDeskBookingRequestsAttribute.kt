/*
 * Holds the search filters sent with a booking request; poiTypeCodes and floorUuids must be
 * supplied.
 */
package app.api

data class PostDeskBookingRequestsAttribute(
    var start: String?=null,
    var end: String?=null,
    var amenityTypeCodes: ArrayList<Any>? = null,
    var poiTypeCodes: ArrayList<Any>,
    var neighbourhoodUuids: ArrayList<Any>? = null,
    var floorUuids: ArrayList<Any>
)
