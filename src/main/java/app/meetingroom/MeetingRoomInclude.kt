package app.meetingroom

/**
 * Related resources that a meeting-room booking request asks the server to include; [value] is
 * the name sent in the "include" query parameter.
 */
enum class MeetingRoomInclude(val value: String) {
    /**
     * Send value, not the name: constant names are capitalized, while values are lower case.
     */
    Poi("poi"),
    Floor("floor"),
    Building("building"),
    Attendees("attendees")
}
