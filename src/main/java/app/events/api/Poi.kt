/*
 * Gson wrapper around a POI reference whose PoiData2 content may be null.
 */
package app.events.api

import com.google.gson.annotations.SerializedName

data class Poi(
    @SerializedName("data")
    val data: PoiData2?
)
