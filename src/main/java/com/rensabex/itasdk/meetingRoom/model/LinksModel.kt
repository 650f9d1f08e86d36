/*
 * Holds a self link read from the JSON key linksSelf, possibly null.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class LinksModel(
    @SerializedName("linksSelf")
    val linksSelf: String?
)
