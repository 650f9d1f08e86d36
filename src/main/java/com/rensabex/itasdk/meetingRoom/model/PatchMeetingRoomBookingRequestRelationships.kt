/*
 * Gson model grouping the attendees and poi links of a booking patch.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Both default to empty wrappers whose own data is null.
 */
data class PatchMeetingRoomBookingRequestRelationships(
    @SerializedName("attendees")
    var attendees: PatchMeetingRoomBookingRequestAttendees? = PatchMeetingRoomBookingRequestAttendees(),
    @SerializedName("poi")
    var poi: PatchMeetingRoomBookingRequestPoi? = PatchMeetingRoomBookingRequestPoi()
)
