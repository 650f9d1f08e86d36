package app.desk.booking

/**
 * The "data" block of a desk booking request (search for free desks): its JSON:API type and the
 * search attributes.
 */
data class PostDeskBookingRequestsData(
    var type: String? = "desk-booking-requests",
    var attributes: WsaPostDeskBookingRequestsAttribute? = null
)
