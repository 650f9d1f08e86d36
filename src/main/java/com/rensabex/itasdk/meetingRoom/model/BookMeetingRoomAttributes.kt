/*
 * Holds the attribute fields of one meeting room booking as Gson reads or writes them, each
 * property bound by @SerializedName to the JSON key of the same name. Every field is nullable, so
 * a key missing from the JSON leaves that property null instead of failing the parse.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Times such as createdAt, bookedFrom and bookedUntil stay raw strings for callers to parse, and
 * both response maps keep string keys and values as sent.
 */
data class BookMeetingRoomAttributes(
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
    val resourceResponses: Map<String, String>?,
    @SerializedName("cancelled")
    val cancelled: Boolean?,
    @SerializedName("bookedBy")
    val bookedBy: String?,
    @SerializedName("conferenceUri")
    val conferenceUri: String?,
    @SerializedName("bookedFor")
    val bookedFor: String?,
    @SerializedName("attendeeResponses")
    val attendeeResponses: Map<String, String>?,
    @SerializedName("bookedUntil")
    val bookedUntil: String?
)
