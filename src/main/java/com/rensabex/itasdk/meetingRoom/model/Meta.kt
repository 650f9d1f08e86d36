/*
 * Holds the total resource count, which Gson reads from the JSON key totalResourceCount.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("totalResourceCount")
    val totalResourceCount: Int?,
)
