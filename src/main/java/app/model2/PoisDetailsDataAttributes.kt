/*
 * Attribute fields of one POI in a details response, which Gson reads by the SerializedName keys.
 * It mirrors PoisAttributes but adds projectUuid. Its Neighbourhood type comes from app.common,
 * not from the model2 package.
 */
package app.model2

import app.common.Neighbourhood
import com.google.gson.annotations.SerializedName

/**
 * Fields appear in a different order from PoisAttributes, which does not matter to Gson because it
 * matches JSON keys by name. Metadata and geoshape stay raw strings, so any structure inside them
 * is not parsed here.
 */
data class PoisDetailsDataAttributes(

        @SerializedName("poiTypeCategoryCode")
        val poiTypeCategoryCode: String?,
        @SerializedName("bookable")
        val bookable: Boolean?,
        @SerializedName("thumbnail")
        val thumbnail: String?,
        @SerializedName("metadata")
        val metadata: String?,
        @SerializedName("amenityTypeUuids")
        val amenityTypeUuids: ArrayList<String>,
        @SerializedName("photo")
        val photo: String?,
        @SerializedName("poiTypeCategoryUuid")
        val poiTypeCategoryUuid: String?,
        @SerializedName("poiTypeCode")
        val poiTypeCode: String?,
        @SerializedName("modelUuid")
        val modelUuid: String?,
        @SerializedName("geoshape")
        val geoshape: String?,
        @SerializedName("projectUuid")
        val projectUuid: String?,
        @SerializedName("capacity")
        val capacity: Int?,
        @SerializedName("poiTypeName")
        val poiTypeName: String?,
        @SerializedName("amenityTypeNames")
        val amenityTypeNames: ArrayList<String>,
        @SerializedName("neighbourhood")
        val neighbourhood: Neighbourhood?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("groupUuids")
        val groupUuids: ArrayList<String>,
        @SerializedName("poiTypeUuid")
        val poiTypeUuid: String?,
        @SerializedName("email")
        val email: String?,
        @SerializedName("poiTypeCategoryName")
        val poiTypeCategoryName: String?,
        @SerializedName("amenityTypeCodes")
        val amenityTypeCodes: ArrayList<String>

)
