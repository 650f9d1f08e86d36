/*
 * Holds the attributes of a returned booking request. It has no defaults for poiTypeCodes,
 * availability or amenityTypeCodes, so they must be supplied. Every other field, including the
 * counts foundPois and foundTimeSlots, defaults to null.
 */
package app.api

data class PostDeskBookingRequestsAttributes (

    var neighbourhoodUuids: ArrayList<Any>? = null,
    var createdAt: String? = null,
    var poiUuids: ArrayList<Any>? = null,
    var foundPois: Int? = null,
    var start: String? = null,
    var floorUuids: ArrayList<Any>? = null,
    var poiTypeCodes: ArrayList<Any>,
    var end : String?   = null,
    var availability : ArrayList<Any>,
    var amenityTypeCodes: ArrayList<Any>,
    var foundTimeSlots: Int? = null
)
