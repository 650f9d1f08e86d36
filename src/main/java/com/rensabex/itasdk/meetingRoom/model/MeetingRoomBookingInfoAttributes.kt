/*
 * Holds one meeting room booking's attributes as immutable nullable values: most are String, two
 * are Boolean, and three are left untyped as Any?.
 */
package com.rensabex.itasdk.meetingRoom.model

/**
 * Generated equality and hashCode cover all fifteen properties, so the three Any? values compare
 * through their own equals.
 */
data class MeetingRoomBookingInfoAttributes(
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
