/*
 * Carries the metadata of an included resource in a meeting room booking response, which Gson
 * fills from the JSON keys named in the annotations.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

/**
 * Dotted keys such as cheetah.picture match one literal JSON name, not a nested path; every
 * property is nullable, so absent keys stay null.
 */
data class PostMeetingRoomBookingResponseIncludedAttributesMetaData(
    @SerializedName("startmonth")
    var startmonth: Int?,
    @SerializedName("_href")
    var href: String?,
    @SerializedName("cheetah.picture")
    var cheetahPicture: String?,
    @SerializedName("cheetah.startDate")
    var cheetahStartDate: String?,
    @SerializedName("startday")
    var startday: Int?,
    @SerializedName("cheetah.sqft")
    var cheetahSqft: String?,
    @SerializedName("cheetah.enableLightDashboard")
    var cheetahEnableLightDashboard: Boolean?,
    @SerializedName("uuid")
    var uuid: String?,
    @SerializedName("floorPerimeter")
    var floorPerimeter: String?,
    @SerializedName("startyear")
    var startyear: Int?,
    @SerializedName("cheetah.ipsconfig")
    var cheetahIpsconfig: String?,
    @SerializedName("cheetah.enableBACnet")
    var cheetahEnableBACnet: Boolean?
)
