/*
 * Holds the self link string from a booking detail's links object, possibly null.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class GetMeetingRoomBookingDetailLinks(
    @SerializedName("self")
    val self: String?
)
