/*
 * Wraps one nullable self link string, with data class equality.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingInfoLinks(
    val self: String?
)
