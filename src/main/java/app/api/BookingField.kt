package app.api

/** Sort names of GET desk-bookings. */
object BookingField {
    /**
     * Inlined at use. Values must match the API's sort names exactly.
     */
    const val bookedFrom = "bookedFrom"
    const val bookedUntil = "bookedUntil"
}
