/*
 * Gson model for a patch payload holding type, id, relationships and attributes.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Type has no default and must be passed; relationships and attributes start as empty objects, not
 * null.
 */
data class PatchMeetingRoomBookingRequestData(
    @SerializedName("relationships")
    var relationships: PatchMeetingRoomBookingRequestRelationships? = PatchMeetingRoomBookingRequestRelationships(),
    @SerializedName("type")
    var type: String?,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("attributes")
    var attributes: PatchMeetingRoomBookingRequestAttributes? = PatchMeetingRoomBookingRequestAttributes()
)
