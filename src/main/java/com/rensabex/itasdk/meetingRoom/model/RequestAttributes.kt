package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * This holds the bookedFrom, bookedUntil, calendarEventName, floorUuid, bookedBy, bookedFor, calendarResourceId and source of the RequestAttributes
 *
 * @param bookedFrom The bookedFrom of the RequestAttributes
 * @param bookedUntil The bookedUntil of the RequestAttributes
 * @param calendarEventName The calendarEventName of the RequestAttributes
 * @param floorUuid The floorUuid of the RequestAttributes
 * @param bookedBy The bookedBy of the RequestAttributes
 * @param bookedFor The bookedFor of the RequestAttributes
 * @param calendarResourceId The calendarResourceId of the RequestAttributes
 * @param source The source of the RequestAttributes
 */
data class RequestAttributes (
    @SerializedName("bookedFrom")
    var bookedFrom: String? = null,
    @SerializedName("bookedUntil")
    var bookedUntil: String? = null,
    @SerializedName("calendarEventName")
    var calendarEventName: String? = null,
    @SerializedName("floorUuid")
    var floorUuid: String? = null,
    @SerializedName("bookedBy")
    var bookedBy: String? = null,
    @SerializedName("bookedFor")
    var bookedFor: String? = null,
    @SerializedName("calendarResourceId")
    var calendarResourceId: String? = null,
    @SerializedName("source")
    var source: String? = null,
)
