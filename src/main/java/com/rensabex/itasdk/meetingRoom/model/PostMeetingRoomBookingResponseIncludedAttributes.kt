/*
 * Holds the descriptive fields Gson reads for an included resource, with metadata nested in its
 * own class.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Capacity is a nullable Int, so it stays null rather than zero when absent; geoshape stays a raw
 * string.
 */
data class PostMeetingRoomBookingResponseIncludedAttributes(
    @SerializedName("metadata")
    var metadata: PostMeetingRoomBookingResponseIncludedAttributesMetaData?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("location")
    var location: String?,
    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String?,
    @SerializedName("capacity")
    var capacity: Int?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("geoshape")
    var geoshape: String?
)
