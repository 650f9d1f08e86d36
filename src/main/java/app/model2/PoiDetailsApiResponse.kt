/*
 * Gson-mapped response wrapping one optional POI details data object.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiDetailsApiResponse(
    @SerializedName("data")
    val data: PoiDetailsData?
)
