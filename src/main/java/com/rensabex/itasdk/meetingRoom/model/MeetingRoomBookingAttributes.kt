/*
 * Holds a booking's details: calendar event and resource, floor, source, who booked it and for
 * whom, a cancelled flag, and its times, which are kept as plain strings rather than parsed dates.
 */
package com.rensabex.itasdk.meetingRoom.model

data class MeetingRoomBookingAttributes(
    val fetchedFromResource: Boolean?,
    val calendarEventName: String?,
    val calendarResourceId: String?,
    val floorUuid: String?,
    val source: String?,
    val calendarResourceName: String?,
    val bookedFrom: String?,
    val createdAt: String?,
    val resourceResponses: Any?,
    val cancelled: Boolean?,
    val bookedBy: String?,
    val conferenceUri: Any?,
    val bookedFor: String?,
    val attendeeResponses: Any?,
    val bookedUntil: String?
)
