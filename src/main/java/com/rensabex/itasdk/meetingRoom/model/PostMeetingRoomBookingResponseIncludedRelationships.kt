/*
 * Groups the relationship links of an included resource in a booking response, each deserialized
 * by Gson from its annotated key.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Any relationship absent from the JSON is left null.
 */
data class PostMeetingRoomBookingResponseIncludedRelationships(
    @SerializedName("site")
    var site: PostMeetingRoomBookingResponseIncludedRelationshipsSite?,
    @SerializedName("floors")
    var floors: PostMeetingRoomBookingResponseIncludedRelationshipsFloors?,
    @SerializedName("project")
    var project: PostMeetingRoomBookingResponseIncludedRelationshipsProject?,
    @SerializedName("floor")
    var floor: PostMeetingRoomBookingResponseIncludedRelationshipsFloor?,
)
