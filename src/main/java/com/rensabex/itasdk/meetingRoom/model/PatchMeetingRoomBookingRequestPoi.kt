/*
 * Gson model wrapping one PoiData reference under a JSON "data" key.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PatchMeetingRoomBookingRequestPoi(
    @SerializedName("data")
    var poiData: PoiData? = null
)
