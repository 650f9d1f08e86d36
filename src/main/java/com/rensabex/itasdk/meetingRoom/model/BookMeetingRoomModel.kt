/*
 * Top-level booking payload whose single "data" key holds one BookMeetingRoomData.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class BookMeetingRoomModel(
    @SerializedName("data")
    val data: BookMeetingRoomData
)
