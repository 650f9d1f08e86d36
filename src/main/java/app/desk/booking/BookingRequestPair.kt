package app.desk.booking

/**
 * The "data" block of a desk booking POST: the desk (POI) relationship and the booking's floor,
 * time span and building.
 */
data class BookingRequestPair(
    val relationships: WsaPostDeskBookingRelationships,
    val attributes: WsaDeskBookingAttributes,
    val type: String = "desk-bookings"
)

/** Names under which the desk booking request and response classes are used. */
typealias PostDeskBookingConfiguration = WsaPostDeskBookingConfiguration
/**
 * Each alias is the same class as its Wsa name, so the two are interchangeable. "desk-bookings" is
 * the default JSON:API resource type of the request data.
 */
typealias PostDeskBookingRelationships = WsaPostDeskBookingRelationships
typealias DeskBookingAttributes = WsaDeskBookingAttributes
typealias PostDeskBookingResponse = WsaPostDeskBookingResponse
typealias AvailableDeskBookingResponse = WsaAvailableDeskBookingResponse
