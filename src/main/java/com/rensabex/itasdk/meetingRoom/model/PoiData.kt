/*
 * Gson model for a poi reference whose type defaults to "pois" and whose id defaults to null.
 */
package com.rensabex.itasdk.meetingRoom.model

import com.google.gson.annotations.SerializedName

data class PoiData(
    @SerializedName("type")
    var poiType: String? = "pois",
    @SerializedName("id")
    var poiId: String? = null
)
