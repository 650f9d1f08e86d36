package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * This holds the links.self and links.related of the PostMeetingRoomBookingResponseIncludedRelationshipsSite
 *
 * @param links The links.self and links.related of the PostMeetingRoomBookingResponseIncludedRelationshipsSite
 */
data class PostMeetingRoomBookingResponseIncludedRelationshipsSite (
    @SerializedName("links")
    var links: PostMeetingRoomBookingResponseLinks?,
)
