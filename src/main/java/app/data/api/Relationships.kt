/*
 * Gson model that links an entry to its pois list and its building.
 */
package app.data.api

import com.google.gson.annotations.SerializedName

data class Relationships(
    @SerializedName("pois")
    val pois: Pois?,
    @SerializedName("building")
    val building: Building?
)
