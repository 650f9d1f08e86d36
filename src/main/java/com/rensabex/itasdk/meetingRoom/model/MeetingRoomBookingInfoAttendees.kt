/*
 * Pairs an attendee's id-and-type data with its links; either part may be null.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingInfoAttendees(
    val data: MeetingRoomBookingInfoAttendeesData?,
    val links: MeetingRoomBookingInfoAttendeesLinks?
)
