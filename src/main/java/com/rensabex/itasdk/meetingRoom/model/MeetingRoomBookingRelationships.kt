/*
 * Names the point of interest a booking refers to; both fields are nullable.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingRelationships(
    val poiId: String?,
    val poiType: String?,
)
