package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * This holds the attendees data of the RequestAttendees
 *
 * @param data The attendees data of the RequestAttendees
 */
data class RequestAttendees (
    @SerializedName("data")
    var data: List<AttendeesData>? = null,
)
