package app.api

// Available Desk Booking Response

data class AvailableDeskBookingAttributes(
    val neighbourhoodUuids: ArrayList<Any>,
    val createdAt: String?,
    val poiUuids: ArrayList<Any>,
    val foundPois: Int?,
    val start: String?,
    val floorUuids: ArrayList<Any>,
    val poiTypeCodes: ArrayList<Any>,
    val end: String?,
    val availability: ArrayList<PoisAvailability>,
    val amenityTypeCodes: ArrayList<Any>,
    val foundTimeSlots: Int?
)
