/*
 * Gson model of a meeting room booking's attributes as read from JSON. Every field is nullable, so
 * a missing key deserializes to null. Times such as bookedFrom, bookedUntil and createdAt stay as
 * strings. resourceResponses and attendeeResponses are typed Any?, so Gson fills them with
 * whatever structure the JSON holds.
 */
package meetingroom.api

import com.google.gson.annotations.SerializedName

data class Attributes(
    @SerializedName("fetchedFromResource")
    val fetchedFromResource : Boolean?,
    @SerializedName("calendarEventName")
    val calendarEventName : String?,
    @SerializedName("calendarResourceId")
    val calendarResourceId : String?,
    @SerializedName("floorUuid")
    val floorUuid : String?,
    @SerializedName("source")
    val source : String?,
    @SerializedName("calendarResourceName")
    val calendarResourceName : String?,
    @SerializedName("bookedFrom")
    val bookedFrom : String?,
    @SerializedName("createdAt")
    val createdAt : String?,
    @SerializedName("resourceResponses")
    val resourceResponses : Any?,
    @SerializedName("cancelled")
    val cancelled : Boolean?,
    @SerializedName("bookedBy")
    val bookedBy : String?,
    @SerializedName("conferenceUri")
    val conferenceUri : String?,
    @SerializedName("bookedFor")
    val bookedFor : String?,
    @SerializedName("attendeeResponses")
    val attendeeResponses : Any?,
    @SerializedName("bookedUntil")
    val bookedUntil : String?
)
