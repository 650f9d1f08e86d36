/*
 * Holds a meeting room booking's name, time, room and event id, all nullable.
 */
package app.desk.booking

data class WsaMeetingRoomBookingConfiguration(
    var meetingName: String? = null,
    var time: String? = null,
    var meetingRoomName: String? = null,
    var eventID: String? = null,
)
