package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * This holds the data list of the RelationshipModelAttendees
 *
 * @param data The data list of the RelationshipModelAttendees
 */
data class RelationshipModelAttendees (
    @SerializedName("data")
    val data: ArrayList<BaseData>?,
    @SerializedName("links")
    val links: LinksSelfRelatedModel?
)
