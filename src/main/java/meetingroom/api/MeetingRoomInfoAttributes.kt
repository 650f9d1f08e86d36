/*
 * Gson model of one booking's attributes: the calendar event and resource behind it, who booked it
 * and for whom, its time window and whether it was cancelled.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

/**
 * Times such as bookedFrom, bookedUntil and createdAt stay raw strings here; the three Any? fields
 * receive Gson's generic map, list or primitive values, so readers must cast them.
 */
data class MeetingRoomInfoAttributes (

    @SerializedName("fetchedFromResource")
    val fetchedFromResource: Boolean?,
    @SerializedName("calendarEventName")
    val calendarEventName: String?,
    @SerializedName("calendarResourceId")
    val calendarResourceId: String?,
    @SerializedName("floorUuid")
    val floorUuid: String?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("calendarResourceName")
    val calendarResourceName: String?,
    @SerializedName("bookedFrom")
    val bookedFrom: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("resourceResponses")
    val resourceResponses: Any?,
    @SerializedName("cancelled")
    val cancelled: Boolean?,
    @SerializedName("bookedBy")
    val bookedBy: String?,
    @SerializedName("conferenceUri")
    val conferenceUri: Any?,
    @SerializedName("bookedFor")
    val bookedFor: String?,
    @SerializedName("attendeeResponses")
    val attendeeResponses: Any?,
    @SerializedName("bookedUntil")
    val bookedUntil: String?

)
