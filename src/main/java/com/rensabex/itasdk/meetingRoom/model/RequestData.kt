package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Data of a meeting room booking request in JSON:API form: the booking attributes and the
 * attendees and room it relates to.
 */
data class RequestData(
    @SerializedName("type")
    var type: String? = "meeting-room-bookings",
    @SerializedName("attributes")
    var attributes: RequestAttributes? = RequestAttributes(),
    @SerializedName("relationships")
    var relationships: PatchMeetingRoomBookingRequestRelationships? = PatchMeetingRoomBookingRequestRelationships()
)
