package meetingroom

/** Related resources a meeting-room booking info request can include. */
enum class WsaMeetingRoomInclude {
    /**
     * Each constant stands for one related resource a request may include.
     */
    POIS,
    FLOOR,
    BUILDING,
    ATTENDEES
}
