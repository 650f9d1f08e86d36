/*
 * Pairs a nullable data string with optional self and related link strings.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingInfoPoi(
    val data: String?,
    val links: MeetingRoomBookingInfoPoiLinks?
)
