package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * This holds the id and type of the PostMeetingRoomBookingResponsePoisData
 *
 * @param id The id of the PostMeetingRoomBookingResponsePoisData
 * @param type The type of the PostMeetingRoomBookingResponsePoisData
 */
data class PostMeetingRoomBookingResponsePoisData (
    @SerializedName("id")
    var id: String?,

    @SerializedName("type")
    var type: String?,
)
