/*
 * Gson model pairing a list of ResourceData entries with optional Meta2 metadata; its fields are
 * private.
 */
package poi.types.api

import com.google.gson.annotations.SerializedName

data class PoiTypeCategoriesApiResponse(
    @SerializedName("data")
    private val data: ArrayList<ResourceData>,
    @SerializedName("meta")
    private val meta: Meta2?
) {
    override fun toString(): String = "poiTypeCategoriesApiResponse(data=$data, meta=$meta)"
}
