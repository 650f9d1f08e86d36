/*
 * Gson model of the booking object in a single-booking response, with id, type, attributes,
 * relationships and links.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

/**
 * Unlike MeetingRoomData, this uses the Info attribute, relationship and link types.
 */
data class MeetingRoomInfoData (
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("attributes")
    val attributes: MeetingRoomInfoAttributes?,
    @SerializedName("relationships")
    val relationships: MeetingRoomInfoRelationships?,
    @SerializedName("links")
    val links: MeetingRoomInfoLinks?

)
