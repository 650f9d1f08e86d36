/*
 * Holds only the links of the project relationship, read by Gson from the links key.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PostMeetingRoomBookingResponseIncludedRelationshipsProject(
    @SerializedName("links")
    var links: PostMeetingRoomBookingResponseLinks?
)
