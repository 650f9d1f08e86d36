/*
 * Request attributes that Gson serializes under the annotated JSON keys.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so an instance can be built empty and filled in later.
 */
data class PostMeetingRoomBookingRequestAttributes(
    @SerializedName("capacity")
    var capacity: String? = null,

    @SerializedName("start")
    var start: String? = null,

    @SerializedName("end")
    var end: String? = null,

    @SerializedName("floorUuids")
    var floorUuids: List<String>? = null,

    @SerializedName("amenityTypeCodes")
    var amenityTypeCodes: List<String>? = null
)
