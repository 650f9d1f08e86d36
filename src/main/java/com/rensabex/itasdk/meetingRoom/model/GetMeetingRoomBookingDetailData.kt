/*
 * Data record of one booking detail, tying its id and type to the attributes, relationships and
 * links models.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so any absent key leaves null.
 */
data class GetMeetingRoomBookingDetailData(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("attributes") val attributes: GetMeetingRoomBookingDetailAttributes?,
    @SerializedName("relationships") val relationships: GetMeetingRoomBookingDetailRelationships?,
    @SerializedName("links") val links: GetMeetingRoomBookingDetailLinks?
)
