/*
 * Wraps a RequestData under the "data" key; built with no arguments, it starts with a fresh
 * RequestData that can later be replaced.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class BookMeetingRoomConfiguration(
    @SerializedName("data")
    var data: RequestData? = RequestData()
)
