/*
 * Carries the attributes of one meeting room booking as Gson reads them: event and resource names,
 * floor, source, who booked and for whom, creation time, the booked period and a cancelled flag.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable with no default, so a missing key leaves null; times stay unparsed
 * strings, and the three Any? fields hold whatever maps, lists or primitives Gson builds.
 */
data class GetMeetingRoomBookingDetailAttributes(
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
