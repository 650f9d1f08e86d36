/*
 * Wraps a booking's poi reference and links; both default to empty objects when the JSON omits
 * those keys.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class GetMeetingRoomBookingDetailPoi(
    @SerializedName("data")
    var `data`: GetMeetingRoomBookingDetailPoiData? = GetMeetingRoomBookingDetailPoiData(),
    @SerializedName("links")
    var links: GetMeetingRoomBookingDetailPoiLinks? = GetMeetingRoomBookingDetailPoiLinks()
)
