/*
 * Carries the attribute fields of one POI entry in a list response. Gson fills each field from the
 * JSON key named in its SerializedName annotation. Most scalar values are nullable, while the
 * group and amenity type lists are declared as non-null ArrayLists.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * The amenity type uuids, names and codes arrive as three separate arrays. Nothing here ties their
 * positions together, so pairing them by index relies on the server keeping them in the same
 * order.
 */
data class PoisAttributes(
        @SerializedName("name")
        val name: String?,
        @SerializedName("bookable")
        val bookable: Boolean?,
        @SerializedName("groupUuids")
        val groupUuids: ArrayList<String>,
        @SerializedName("geoshape")
        val geoshape: String?,
        @SerializedName("thumbnail")
        val thumbnail: String?,
        @SerializedName("photo")
        val photo: String?,
        @SerializedName("email")
        val email: String?,
        @SerializedName("capacity")
        val capacity: Int?,
        @SerializedName("poiTypeUuid")
        val poiTypeUuid: String?,
        @SerializedName("poiTypeCode")
        val poiTypeCode: String?,
        @SerializedName("poiTypeName")
        val poiTypeName: String?,
        @SerializedName("poiTypeCategoryUuid")
        val poiTypeCategoryUuid: String?,
        @SerializedName("poiTypeCategoryCode")
        val poiTypeCategoryCode: String?,
        @SerializedName("poiTypeCategoryName")
        val poiTypeCategoryName: String?,
        @SerializedName("amenityTypeUuids")
        val amenityTypeUuids: ArrayList<String>,
        @SerializedName("amenityTypeNames")
        val amenityTypeNames: ArrayList<String>,
        @SerializedName("amenityTypeCodes")
        val amenityTypeCodes: ArrayList<String>,
        @SerializedName("modelUuid")
        val modelUuid: String?,
        @SerializedName("metadata")
        val metadata: String?,
        @SerializedName("neighbourhood")
        val neighbourhood: Neighbourhood?

)
