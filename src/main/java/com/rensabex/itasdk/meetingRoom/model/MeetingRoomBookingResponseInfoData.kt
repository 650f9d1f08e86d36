/*
 * Detailed record for a single booking: id, type, attributes and relationships may be null, but
 * links is declared non-null.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingResponseInfoData(
    val id: String?,
    val type: String?,
    val attributes: MeetingRoomBookingInfoAttributes?,
    val relationships: MeetingRoomBookingInfoRelationships?,
    val links: MeetingRoomBookingInfoLinks,
)
