/*
 * Gson model for an attendees relationship: a resource reference plus its links, each defaulting
 * to an empty object instead of null.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class GetMeetingRoomBookingDetailAttendees(
    @SerializedName("data")
    var data: GetMeetingRoomBookingDetailAttendeesData? = GetMeetingRoomBookingDetailAttendeesData(),
    @SerializedName("links")
    var links: GetMeetingRoomBookingDetailAttendeesLinks? = GetMeetingRoomBookingDetailAttendeesLinks()
)
