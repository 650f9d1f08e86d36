/*
 * Gson model for the top-level occupancy response: a data list plus optional meta.
 */
package app.occupancy.model

import com.google.gson.annotations.SerializedName

data class OccupancyAPIResponse(
    @SerializedName("data") val data: ArrayList<Data>,
    @SerializedName("meta") val meta: Meta?
)
