/*
 * Reports whether a meeting room is available, with optional start and end strings.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class MeetingRoomAvailability(
    @SerializedName("available")
    val available: Boolean,
    @SerializedName("start")
    val start: String?,
    @SerializedName("end")
    val end: String?
)
