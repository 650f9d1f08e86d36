/*
 * Booking detail payload: a nullable list of booking entries under "data", an IncludeContainer
 * read from the "included" key into includedList, and meta.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName
import include.IncludeContainer

data class GetMeetingRoomBookingDetail(
    @SerializedName("data")
    val data: List<GetMeetingRoomBookingDetailData>?,
    @SerializedName("included")
    val includedList: IncludeContainer?,
    @SerializedName("meta")
    val meta: Meta?
)
