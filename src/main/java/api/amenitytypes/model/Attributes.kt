/*
 * Gson fills these attribute fields by their SerializedName keys; all are nullable, and
 * poiTypeCategories holds nested category records.
 */
package api.amenitytypes.model

import com.google.gson.annotations.SerializedName

data class Attributes(
    @SerializedName("code")
    val code: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("floorUuid")
    val floorUuid: String?,
    @SerializedName("projectUuid")
    val projectUuid: String?,
    @SerializedName("poiTypeCategories")
    val poiTypeCategories: ArrayList<PoiTypeCategories>?
)
