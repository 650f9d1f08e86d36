/*
 * Gson model of one entry in the booking list response, carrying its id, type, attributes, poi
 * relationship and links.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so any member absent from the JSON is simply null.
 */
data class MeetingRoomData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("attributes")
    val attributes: BookingResponseAttributes?,
    @SerializedName("relationships")
    val relationships: MeetingRoomRelationships?,
    @SerializedName("links")
    val links: NullLinks?
)
