/*
 * Holds a person's name parts and photo URL string, each nullable.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingInfoAttributesIncluded(
    val thumbnailPhotoUrl: String?,
    val displayName: String?,
    val surname: String?,
    val givenName: String?
)
