package wsa

/**
 * Times are kept as raw strings, and the Any fields carry untyped values. Every field can be null,
 * so callers must check before use.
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
	var bookedUntil: String? = null //THIS SHOWS WHEN MEETING ROOM BOOKING ENDS
)
