/*
 * One booking resource as Gson maps it: an id and a type, plus nullable attributes, relationships
 * and links objects, each nested under its own key.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class BookMeetingRoomData(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("attributes")
    val attributes: BookMeetingRoomAttributes?,
    @SerializedName("relationships")
    val relationships: BookMeetingRoomRelationships?,
    @SerializedName("links")
    val links: LinksModel?
)
