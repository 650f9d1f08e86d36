package app.api

//////////////////////////////
// Availability and Booking //
//////////////////////////////

data class DeskBookingAvailabilityRequestModel(
    val data: DeskBookingAvailabilityData?
)
