/*
 * Gson wrapper whose data key holds one point-of-interest reference.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class Poi(
    @field:SerializedName("data")
    val data: PoiData?
)
