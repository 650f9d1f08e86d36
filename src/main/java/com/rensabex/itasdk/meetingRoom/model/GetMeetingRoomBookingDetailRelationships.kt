/*
 * Groups a booking's attendee data and poi relationship; defaults are empty objects, so absent
 * keys still leave non-null values.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class GetMeetingRoomBookingDetailRelationships(
    @SerializedName("attendeesData")
    var attendeesData: GetMeetingRoomBookingDetailAttendees? = GetMeetingRoomBookingDetailAttendees(),
    @SerializedName("poi")
    var poi: GetMeetingRoomBookingDetailPoi? = GetMeetingRoomBookingDetailPoi()
)
