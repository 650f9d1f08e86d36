/*
 * Gson model of a POI list: data entries plus list links.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class Pois(
    @field:SerializedName("data")
    val data: ArrayList<PoisData?>,
    @field:SerializedName("links")
    val links: PoiLinks?
)
