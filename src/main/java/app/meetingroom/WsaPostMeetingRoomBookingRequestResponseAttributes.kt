/*
 * Response attributes of a POST booking request: creation time, the criteria, capacity as Int
 * rather than the request's String, availability entries and found counts, all nullable.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestResponseAttributes(
    var createdAt: String? = null,
    var foundPois: Int? = null,
    var start: String? = null,
    var floorUuids: List<String>? = null,
    var end: String? = null,
    var availability: ArrayList<WsaPostMeetingRoomBookingRequestResponseAttributesAvailability>? = null,
    var amenityTypeCodes: List<String>? = null,
    var capacity: Int? = null,
    var foundMeetingTimes: Int? = null
)
