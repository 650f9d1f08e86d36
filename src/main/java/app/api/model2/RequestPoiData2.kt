/*
 * References a POI by id, with type defaulting to pois; toString drops the 2 suffix.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName

data class RequestPoiData2(
    @SerializedName("type")
    val type: String? = "pois",
    @SerializedName("id")
    val id: String?
) {
    override fun toString(): String = "RequestPoiData(type=$type, id=$id)"
}
