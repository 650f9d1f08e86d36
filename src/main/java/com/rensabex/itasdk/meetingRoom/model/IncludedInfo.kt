/*
 * Describes one included resource by id, type, attributes and links.
 */
package com.rensabex.itasdk.meetingRoom.model

data class IncludedInfo(
    val id: String?,
    val type: String?,
    val attributes: MeetingRoomBookingInfoAttributesIncluded?,
    val links: MeetingRoomBookingInfoLinksIncluded
)
