/*
 * Gson model for the editable fields of a booking patch, each nullable and defaulting to null.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Times are held as plain strings, and nothing here checks their format.
 */
data class PatchMeetingRoomBookingRequestAttributes(
    @SerializedName("bookedFrom")
    var bookedFrom: String? = null,
    @SerializedName("bookedUntil")
    var bookedUntil: String? = null,
    @SerializedName("calendarEventName")
    var calendarEventName: String? = null,
    @SerializedName("calendarResourceId")
    var calendarResourceId: String? = null,
    @SerializedName("calendarResourceName")
    var calendarResourceName: String? = null
)
