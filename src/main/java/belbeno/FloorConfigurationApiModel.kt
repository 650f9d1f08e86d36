/*
 * Describes one floor's configuration, with every field nullable and defaulting to null, and Gson
 * fills each field from the JSON key named in its annotation.
 */
package belbeno

import com.google.gson.annotations.SerializedName

data class FloorConfigurationApiModel(

    @SerializedName("floorUuid")
    val floorUuid: String? = null,

    @SerializedName("hvacEnabled")
    val hvacEnabled: Boolean? = null,

    @SerializedName("metricEnabled")
    val metricEnabled: String? = null,

    @SerializedName("temperatureControl")
    val temperatureControl: String? = null,

    @SerializedName("areaRoomTypeFilter")
    val areaRoomTypeFilter: String? = null
)
