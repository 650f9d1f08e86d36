package app.api

import app.api.model2.Attributes

// Desk Booking Response

data class DeskBookingResponseData (
    val id: String?,
    val attributes: Attributes?,
    val relationships: DeskBookingRelationships?
)
