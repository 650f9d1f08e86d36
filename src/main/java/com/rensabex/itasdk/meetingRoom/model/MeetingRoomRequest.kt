/*
 * Describes a room booking: floor and point ids, time range, booker, recipient, calendar details
 * and attendees, all nullable.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomRequest(
    val floorUuid: String?,
    val poiUuid: String?,
    val bookedFrom: String?,
    val bookedUntil: String?,
    val bookedBy: String?,
    val bookedFor: String?,
    val calendarResourceId: String?,
    val calendarEventName: String?,
    val attendees: ArrayList<String>?,
)
