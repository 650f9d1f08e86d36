/*
 * Wraps the request attributes with a type tag to form the JSON request body.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults supply the type tag and an empty attributes object.
 */
data class PostMeetingRoomBookingRequestData (
    @SerializedName("type")
    var type: String? = "meeting-room-booking-requests",

    @SerializedName("attributes")
    var attributes: PostMeetingRoomBookingRequestAttributes? = PostMeetingRoomBookingRequestAttributes()
)
