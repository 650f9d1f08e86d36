package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * This holds the self and related of the PostMeetingRoomBookingResponseLinks
 *
 * @param related "related" of the PostMeetingRoomBookingResponseLinks
 * @param self "self" of the PostMeetingRoomBookingResponseLinks
 */
data class PostMeetingRoomBookingResponseLinks (
    @SerializedName("self")
    var self: String?,

    @SerializedName("related")
    var related: String?,
)
