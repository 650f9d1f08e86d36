/*
 * Gson model that pairs a resource id with its type, both nullable.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class BaseData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String?
)
