/*
 * Describes a meeting room booking's attributes for Gson, with each property mapped to the JSON
 * key of the same name.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

/**
 * Every field but attendees is nullable, so a payload may leave it out, while attendees must be
 * given as a list, which may be empty.
 */
data class PostAttributes(
    @SerializedName("floorUuid") val floorUuid: String?,
    @SerializedName("poiUuid") val poiUuid: String?,
    @SerializedName("bookedFrom") val bookedFrom: String?,
    @SerializedName("bookedUntil") val bookedUntil: String?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("bookedBy") val bookedBy: String?,
    @SerializedName("bookedFor") val bookedFor: String?,
    @SerializedName("calendarResourceId") val calendarResourceId: String?,
    @SerializedName("calendarEventName") val calendarEventName: String?,
    @SerializedName("attendees") val attendees: List<String>,
    @SerializedName("status") val status: String?
)
