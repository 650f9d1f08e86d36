/*
 * Holds a booking's floor and point ids, booked time range, creation time, booking parties,
 * calendar resource and event, attendee list and status, all of them nullable.
 */
package com.rensabex.itasdk.meetingRoom.model

data class Attributes(
    val floorUuid: String?,
    val poiUuid: String?,
    val bookedFrom: String?,
    val bookedUntil: String?,
    val createdAt: String?,
    val bookedBy: String?,
    val bookedFor: String?,
    val calendarResourceId: String?,
    val calendarEventName: String?,
    val attendees: List<String>?,
    val status: String?
)
