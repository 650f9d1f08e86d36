/*
 * Holds only the links of the floors relationship, read by Gson from the links key.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PostMeetingRoomBookingResponseIncludedRelationshipsFloors(
    @SerializedName("links")
    var links: PostMeetingRoomBookingResponseLinks?
)
