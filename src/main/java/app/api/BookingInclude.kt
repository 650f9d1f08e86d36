package app.api

/** Include names of GET desk-bookings. */
object BookingInclude {
    /**
     * Inlined at use. Values must match the API's include names exactly.
     */
    const val poi = "poi"
    const val floor = "floor"
    const val building = "building"
}
