/*
 * Holds one resource object of the booking response as Gson reads it; every field is nullable, so
 * a missing JSON key leaves null.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PostMeetingRoomBookingResponseData(
    @SerializedName("id")
    var id: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("attributes")
    var attributes: PostMeetingRoomBookingResponseAttributes?,
    @SerializedName("relationships")
    var relationships: PostMeetingRoomBookingResponseRelationships?,
    @SerializedName("links")
    var links: PostMeetingRoomBookingResponseDataLinks?
)
