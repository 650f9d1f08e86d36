/*
 * Gson model wrapping attendee entries under a JSON "data" key.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PatchMeetingRoomBookingRequestAttendees(
    @SerializedName("data")
    var attendeesData: List<AttendeesData>? = null
)
