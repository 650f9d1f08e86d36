/*
 * Gson-parsed record for one amenity type; each @SerializedName gives the JSON key its property
 * reads from.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing key leaves null.
 */
data class AmenityTypesApi(
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("projectUuid")
    val projectUuid: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("floorUuid")
    val floorUuid: String?,
    @SerializedName("poiTypeCategories")
    val poiTypeCategories: String?
)
