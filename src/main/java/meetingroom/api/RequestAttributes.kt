/*
 * Gson model of booking request attributes: floor and poiUuid ids, a bookedFrom to bookedUntil
 * range as strings, who booked and for whom, calendar details and attendees. Gson's default
 * settings omit null fields from the JSON.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class RequestAttributes(
    @SerializedName("floorUuid")
    val floorUuid : String?,
    @SerializedName("poiUuid")
    val poiUuid : String?,
    @SerializedName("bookedFrom")
    val bookedFrom : String?,
    @SerializedName("bookedUntil")
    val bookedUntil : String?,
    @SerializedName("bookedBy")
    val bookedBy : String?,
    @SerializedName("bookedFor")
    val bookedFor : String?,
    @SerializedName("calendarResourceId")
    val calendarResourceId : String?,
    @SerializedName("calendarEventName")
    val calendarEventName : String?,
    @SerializedName("attendees")
    val attendees : ArrayList<String>?
)
