/*
 * Gson-mapped record of an area's current level state; every field is nullable, so an absent JSON
 * key leaves it null.
 */
package app.areas.api

import com.google.gson.annotations.SerializedName

data class CurrentAreaLevelApi(
    @SerializedName("areaLevel") val areaLevel: String?,
    @SerializedName("areaID") val areaID: String?,
    @SerializedName("lightingState") val lightingState: String?,
    @SerializedName("level") val level: Int?,
    @SerializedName("color") val color: Int?,
    @SerializedName("scene") val scene: Int?
)
