/*
 * Mutable POST criteria: capacity, start and end as strings, plus floor and amenity code lists.
 */
package app.meetingroom

data class WsaPostMeetingRoomBookingRequestAttributes(
    var capacity: String? = null,
    var start: String? = null,
    var end: String? = null,
    var floorUuids: ArrayList<String>? = null,
    var amenityTypeCodes: ArrayList<String>? = null
)
