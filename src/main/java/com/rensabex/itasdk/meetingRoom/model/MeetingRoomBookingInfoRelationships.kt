/*
 * Groups an optional attendees section with an optional MeetingRoomBookingInfoPoi; either may be
 * null.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingInfoRelationships(
    val attendeesData: MeetingRoomBookingInfoAttendees?,
    val poiData: MeetingRoomBookingInfoPoi?
)
