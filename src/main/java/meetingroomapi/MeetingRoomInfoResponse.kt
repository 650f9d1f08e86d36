/*
 * Backend shape of a meeting room's booking info. data holds the room's attributes, its floor and
 * poi relationships, and its links, while booking is kept as raw JSON rather than a typed class.
 * data is required, and every property below it is nullable.
 */
package meetingroomapi

import com.google.gson.JsonObject

/** A meeting room's booking info as the backend sends it (Gson). */
data class MeetingRoomInfoResponse(
    val data: MeetingRoomInfoDataDto,
    val booking: JsonObject?
)

data class MeetingRoomInfoDataDto(
    val id: String?,
    val type: String?,
    val attributes: MeetingRoomInfoAttributesDto?,
    val relationships: MeetingRoomInfoRelationshipsDto?,
    val links: MeetingRoomInfoLinksDto?
)

data class MeetingRoomInfoAttributesDto(
    val isBookable: Boolean?,
    val name: String?,
    val description: String?,
    val roomType: String?,
    val status: String?,
    val startTime: String?,
    val endTime: String?,
    val organizer: String?,
    val attendees: List<String>?,
    val isAvailable: Boolean?,
    val bookingId: String?,
    val capacity: Int?,
    val email: String?,
    val amenities: List<String>?,
    val externalId: String?
)

data class MeetingRoomInfoRelationshipsDto(
    val floor: MeetingRoomInfoRelationDto?,
    val poi: MeetingRoomInfoRelationDto?
)

/**
 * Floor and poi share this shape: data holds the related id and type, and links holds the self and
 * related addresses.
 */
data class MeetingRoomInfoRelationDto(
    val data: MeetingRoomInfoRelationDataDto?,
    val links: MeetingRoomInfoRelationLinksDto?
)

data class MeetingRoomInfoRelationDataDto(val id: String?, val type: String?)

data class MeetingRoomInfoRelationLinksDto(val self: String?, val related: String?)

data class MeetingRoomInfoLinksDto(val self: String?)
