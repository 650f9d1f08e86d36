/*
 * Holds the attribute block of one point-of-interest detail record as Gson parses it, with each
 * property bound to its JSON key by @SerializedName. Because the scalars are nullable, a key
 * missing from the payload arrives as null. The ID lists for amenity types and groups sit beside
 * separate name and code lists, and nothing here ties their orders together.
 */
package app.model2

import app.common.Neighbourhood
import com.google.gson.annotations.SerializedName

/**
 * The four ArrayList properties are declared non-null. Gson builds data classes without running
 * the Kotlin constructor, so an absent list key still leaves null in them.
 */
data class PoiDetailsAttributes(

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
    val amenityTypeCodes: ArrayList<String>,

)
