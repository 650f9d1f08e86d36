package app.meetingroom

/**
 * The organizer on whose behalf a meeting room is booked.
 */
data class OrganizerData(val email: String)
