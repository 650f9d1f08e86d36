/*
 * Wraps the patch payload under the Gson key data; the field is reassignable.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PatchMeetingRoomBookingRequest(
    @SerializedName("data")
    var data: PatchMeetingRoomBookingRequestData,
)
