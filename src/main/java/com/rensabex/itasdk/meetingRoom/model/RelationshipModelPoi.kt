package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * This holds OBJECT data of the RelationshipModelPoi
 *
 * @param data The OBJECT data of the RelationshipModelPoi
 * @param links The links of the RelationshipModelPoi
 */
data class RelationshipModelPoi (
    @SerializedName("data")
    val data: BaseData?,
    @SerializedName("links")
    val links: LinksSelfRelatedModel?
)
