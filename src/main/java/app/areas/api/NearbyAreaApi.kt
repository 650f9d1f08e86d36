/*
 * Gson-mapped nearby area entry holding identifiers, shape text, its presets and an optional
 * current-level record.
 */
package app.areas.api

import com.google.gson.annotations.SerializedName

/**
 * presets is the only field here declared non-null.
 */
data class NearbyAreaApi(
    @SerializedName("name") val name: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("buildingUuid") val buildingUuid: String?,
    @SerializedName("roomType") val roomType: String?,
    @SerializedName("geoShape") val geoShape: String?,
    @SerializedName("presets") val presets: ArrayList<PresetsApi>,
    @SerializedName("currentAreaLevel") val currentAreaLevel: CurrentAreaLevelApi?
)
