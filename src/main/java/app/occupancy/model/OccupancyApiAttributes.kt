/*
 * Gson model for an entry's attributes; every field is nullable, so any key missing from the JSON
 * is left null.
 */
package app.occupancy.model

import com.google.gson.annotations.SerializedName

data class OccupancyApiAttributes(
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("peopleCount") val peopleCount: Int?,
    @SerializedName("utilization") val utilization: Int?,
    @SerializedName("utilizationStatus") val utilizationStatus: String?
)
