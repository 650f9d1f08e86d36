/*
 * Gson-parsed record of one POI, carrying identity, project and floor placement, media, contact,
 * capacity, type and neighbourhood references. Each property reads the JSON key named by its
 * @SerializedName.
 */
package app.model2

import com.google.gson.annotations.SerializedName

/**
 * Only groupUuids is declared non-null; every other property is nullable. Capacity is the only
 * number and bookable the only flag; the rest are strings.
 */
data class SearchPoiApiModel(
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("modelUuid")
    val modelUuid: String?,
    @SerializedName("groupUuids")
    val groupUuids: ArrayList<String>,
    @SerializedName("name")
    val name: String?,
    @SerializedName("projectUuid")
    val projectUuid: String?,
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
    @SerializedName("poiType")
    val poiType: String?,
    @SerializedName("amenityTypes")
    val amenityTypes: String?,
    @SerializedName("floorId")
    val floorId: String?,
    @SerializedName("floor")
    val floor: String?,
    @SerializedName("metadata")
    val metadata: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("bookable")
    val bookable: Boolean?,
    @SerializedName("neighbourhoodId")
    val neighbourhoodId: String?,
    @SerializedName("neighbourhood")
    val neighbourhood: String?
)
