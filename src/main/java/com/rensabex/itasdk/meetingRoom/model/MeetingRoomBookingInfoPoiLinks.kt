/*
 * Holds nullable self and related link strings, nested inside MeetingRoomBookingInfoPoi.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingInfoPoiLinks(
    val self: String?,
    val related: String?
)
