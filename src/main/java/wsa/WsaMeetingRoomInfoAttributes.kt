/*
 * Holds one meeting-room record's calendar, booking, room and availability fields. Every property
 * is a nullable var defaulting to null, so an instance can be built with no arguments and filled
 * in field by field.
 */
package wsa

/**
 * Times such as bookedFrom, bookedUntil, startTime and endTime stay raw strings;
 * resourceResponses, conferenceUri and attendeeResponses are Any?, so callers must check their
 * runtime type.
 */
data class WsaMeetingRoomInfoAttributes(
	var fetchedFromResource: Boolean? = null,
	var calendarEventName: String? = null,
	var calendarResourceId: String? = null,
	var floorUuid: String? = null,
	var source: String? = null,
	var calendarResourceName: String? = null,
	var bookedFrom: String? = null,
	var createdAt: String? = null,
	var resourceResponses: Any? = null,
	var cancelled: Boolean? = null,
	var bookedBy: String? = null,
	var conferenceUri: Any? = null,
	var bookedFor: String? = null,
	var attendeeResponses: Any? = null,
	var bookedUntil: String? = null, //THIS SHOWS WHEN MEETING ROOM BOOKING ENDS
	var isBookable: Boolean? = null,
	var name: String? = null,
	var description: String? = null,
	var roomType: String? = null,
	var status: String? = null,
	var startTime: String? = null,
	var endTime: String? = null,
	var organizer: String? = null,
	var attendees: List<String>? = null,
	var isAvailable: Boolean? = null,
	var bookingId: String? = null,
	var capacity: Int? = null,
	var email: String? = null,
	var amenities: List<String>? = null,
	var externalId: String? = null
)
