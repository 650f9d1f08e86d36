/*
 * Mirrors the shape of PostMeetingRoomBookingResponseData with its own attribute and relationship
 * types, and reuses the data links class, so links also come from the "related" key.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PostMeetingRoomBookingResponseIncluded(
    @SerializedName("id")
    var id: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("attributes")
    var attributes: PostMeetingRoomBookingResponseIncludedAttributes?,
    @SerializedName("relationships")
    var relationships: PostMeetingRoomBookingResponseIncludedRelationships?,
    @SerializedName("links")
    var links: PostMeetingRoomBookingResponseDataLinks?
)
