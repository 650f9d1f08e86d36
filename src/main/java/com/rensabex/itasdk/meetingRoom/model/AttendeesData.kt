/*
 * Gson model of one attendee, serialized as type and id, with the type defaulting to "contacts".
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class AttendeesData(
    @SerializedName("type")
    var attendeesType : String? = "contacts",
    @SerializedName("id")
    var attendeesId : String? = null
)
