/*
 * Holds the self and related link strings for the attendees object; either may be null.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingInfoAttendeesLinks(
    val self: String?,
    val related: String?
)
