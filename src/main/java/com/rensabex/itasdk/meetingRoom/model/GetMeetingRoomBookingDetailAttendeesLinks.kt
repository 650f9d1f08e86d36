/*
 * Holds the self and related URL strings for the attendees relationship; either may be null.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class GetMeetingRoomBookingDetailAttendeesLinks(
    @SerializedName("self")
    var self: String? = null,
    @SerializedName("related")
    var related: String? = null
)
