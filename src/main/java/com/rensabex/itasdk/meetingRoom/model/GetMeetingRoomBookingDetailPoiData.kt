/*
 * Identifies the referenced poi by its id and type string, both null unless present.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class GetMeetingRoomBookingDetailPoiData(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("type")
    var type: String? = null
)
