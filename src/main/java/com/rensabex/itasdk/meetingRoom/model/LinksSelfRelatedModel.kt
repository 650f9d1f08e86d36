/*
 * Holds a self link read from linksSelf plus a related link string.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class LinksSelfRelatedModel(
    @SerializedName("linksSelf")
    val linksSelf: String?,
    @SerializedName("related")
    val related: String?
)
