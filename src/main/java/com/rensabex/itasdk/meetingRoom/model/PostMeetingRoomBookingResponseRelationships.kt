package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * This holds the pois of the PostMeetingRoomBookingResponseRelationships
 *
 * @param pois The pois of the PostMeetingRoomBookingResponseRelationships
 */
data class PostMeetingRoomBookingResponseRelationships (
    @SerializedName("pois")
    var pois: PostMeetingRoomBookingResponsePois?,
)
