/*
 * One booking entry whose id, type, attributes and relationships may be null, while links is
 * declared non-null.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingResponseData(
    val id: String?,
    val type: String?,
    val attributes: MeetingRoomBookingAttributes?,
    val relationships: MeetingRoomBookingRelationships?,
    val links: Links,
)
