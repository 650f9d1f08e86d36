/*
 * Identifies one related resource by id and type; either stays null when its key is absent.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class GetMeetingRoomBookingDetailAttendeesData(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("type")
    var type: String? = null
)
