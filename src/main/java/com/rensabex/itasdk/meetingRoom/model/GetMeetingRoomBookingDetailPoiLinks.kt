/*
 * Carries the poi relationship's self and related link strings, each defaulting to null.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class GetMeetingRoomBookingDetailPoiLinks(
    @SerializedName("self")
    var self: String? = null,
    @SerializedName("related")
    var related: String? = null
)
