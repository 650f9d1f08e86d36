/*
 * Same single nullable self field as MeetingRoomBookingInfoLinks, but a distinct type.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingInfoLinksIncluded(
    val self: String?
)
