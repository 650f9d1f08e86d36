/*
 * Top-level booking response holding the main data and a list of included items.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PostMeetingRoomBookingResponse(
    @SerializedName("data")
    var data: PostMeetingRoomBookingResponseData?,

    @SerializedName("included")
    var included: List<PostMeetingRoomBookingResponseIncluded>?
)
