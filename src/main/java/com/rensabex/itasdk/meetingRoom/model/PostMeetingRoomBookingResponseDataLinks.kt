/*
 * Holds the link string that Gson reads from a resource's "related" key.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PostMeetingRoomBookingResponseDataLinks(
    @SerializedName("related")
    var self: String?
)
