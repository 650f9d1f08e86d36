/*
 * Gson model wrapping a required, non-null booking payload under "data".
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PostMeetingRoomBookingRequest(
    @SerializedName("data")
    var data: PostMeetingRoomBookingRequestData
)
