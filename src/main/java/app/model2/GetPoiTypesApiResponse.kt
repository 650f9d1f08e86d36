/*
 * Gson-mapped response wrapping a list of POI type entries with optional meta.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class GetPoiTypesApiResponse(
    @SerializedName("data")
    val data: ArrayList<PoiTypesData >,
    @SerializedName("meta")
    val meta: PoiTypesMeta?
)
