/*
 * Pairs a floor's data with its links; Gson matches both by property name.
 */
package com.rensabex.itasdk.meetingRoom.model

data class PostMeetingRoomBookingResponseIncludedRelationshipsFloor(
    val data: PostMeetingRoomBookingResponseFloorData?,
    val links: PostMeetingRoomBookingResponseLinks?
)
