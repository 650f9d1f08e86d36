/*
 * Gson model reporting whether the POI with poiId is available.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class PoisAvailability(
    @field:SerializedName("poiId")
    val poiId: String?,
    @field:SerializedName("available")
    val available: Boolean?
)
