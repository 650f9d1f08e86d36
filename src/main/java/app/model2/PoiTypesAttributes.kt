/*
 * Attributes of one POI type as Gson parses them. The has-flags and bookable are nullable
 * Booleans, so a missing key reads as null rather than false and callers must pick a default.
 * amenityTypes is declared non-null, yet Gson can still leave it null when the key is absent.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class PoiTypesAttributes(

    @SerializedName("poiTypeCategoryCode")
    val poiTypeCategoryCode: String?,

    @SerializedName("hasEmail")
    val hasEmail: Boolean?,

    @SerializedName("bookable")
    val bookable: Boolean?,

    @SerializedName("amenityTypes")
    val amenityTypes: ArrayList<AmenityTypesApi>,

    @SerializedName("code")
    val code: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("icon")
    val icon: String?,

    @SerializedName("poiTypeCategoryUuid")
    val poiTypeCategoryUuid: String?,

    @SerializedName("hasCapacity")
    val hasCapacity: Boolean?,

    @SerializedName("poiTypeCategoryName")
    val poiTypeCategoryName: String?,

    @SerializedName("projectUuid")
    val projectUuid: String?
)
