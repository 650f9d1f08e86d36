/*
 * Holds an id and type pair, as Gson reads it from the booking response.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PostMeetingRoomBookingResponseFloorData(
    @SerializedName("id")
    var id: String?,
    @SerializedName("type")
    var type: String?
)
