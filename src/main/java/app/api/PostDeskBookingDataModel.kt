package app.api

/** The desk booking a POST desk-bookings request creates (JSON:API type "desk-bookings"). */
data class PostDeskBookingDataModel(
    val relationships: PostDeskBookingRelationships,
    val attributes: DeskBookingAttributes,
    val type: String = "desk-bookings"
)
