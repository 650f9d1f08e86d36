/*
 * Gson model for one entry of the occupancy response's data array, identified by id and type.
 */
package app.occupancy.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("attributes") val attributes: OccupancyApiAttributes?
)
