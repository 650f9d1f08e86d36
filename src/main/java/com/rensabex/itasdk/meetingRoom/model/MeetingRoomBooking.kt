/*
 * Holds one booking record; its id, type and attributes may each be null.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBooking(
    val id: Int?,
    val type: String?,
    val attributes: Attributes?
)
