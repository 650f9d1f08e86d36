/*
 * Pairs a poiId with an available flag; either is null when its key is absent.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class Availability(
    @SerializedName("poiId")
    val poiId: String?,
    @SerializedName("available")
    val available: Boolean?
)
