/*
 * Links a booking to its attendees and its poi; either may be absent from the JSON and so be null.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class BookMeetingRoomRelationships(
    @SerializedName("attendees")
    val attendees: RelationshipModelAttendees?,
    @SerializedName("poi")
    val poi: RelationshipModelPoi?
)
