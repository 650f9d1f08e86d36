/*
 * Response attributes: the request's fields plus found counts and an availability list; unlike the
 * request, capacity is an Int here.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and has no default, so a JSON key that is absent stays null and each
 * field must be checked before use.
 */
data class PostMeetingRoomBookingResponseAttributes(
    @SerializedName("createdAt")
    var createdAt: String?,

    @SerializedName("foundPois")
    var foundPois: Int?,

    @SerializedName("start")
    var start: String?,

    @SerializedName("floorUuids")
    var floorUuids: List<String>?,

    @SerializedName("end")
    var end: String?,

    @SerializedName("availability")
    var availability: List<PostMeetingRoomBookingResponseAttributesAvailability>?,

    @SerializedName("amenityTypeCodes")
    var amenityTypeCodes: List<String>?,

    @SerializedName("capacity")
    var capacity: Int?,

    @SerializedName("foundMeetingTimes")
    var foundMeetingTimes: Int?
)
