/*
 * One availability entry: a poiId with an available flag for a start-to-end span.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Times stay as raw strings, so any parsing is left to the caller.
 */
data class PostMeetingRoomBookingResponseAttributesAvailability(
    @SerializedName("poiId")
    var poiId: String?,

    @SerializedName("available")
    var available: Boolean?,

    @SerializedName("start")
    var start: String?,

    @SerializedName("end")
    var end: String?
)
