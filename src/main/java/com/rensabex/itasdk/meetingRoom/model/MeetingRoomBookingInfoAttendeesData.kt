/*
 * Identifies an attendee by a string id and a type, both nullable.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingInfoAttendeesData(
    val id: String?,
    val type: String?
)
