/*
 * Carries a self link string for a POI, as Gson reads it.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class AvailablePoiLinks(
    @SerializedName("self")
    val self: String?
)
