package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * This holds the list of data and links.self and links.related of the PostMeetingRoomBookingResponsePois
 *
 * @param data The list of data of the PostMeetingRoomBookingResponsePois
 * @param links The links.self and links.related of the PostMeetingRoomBookingResponsePois
 */
data class PostMeetingRoomBookingResponsePois (
    @SerializedName("data")
    var data: List<PostMeetingRoomBookingResponsePoisData>?,
    @SerializedName("links")
    var links: PostMeetingRoomBookingResponseLinks?,
)
