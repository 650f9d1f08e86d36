package app.meetingroom

/**
 * The booking under the "data" key of a new meeting-room booking.
 */
data class RequestData2(
    val relationships: RequestRelationships2?,
    val attributes: RequestAttributes2?,
    val type: String? = "meeting-room-bookings"
)
