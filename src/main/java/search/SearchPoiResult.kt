package search

import com.google.gson.annotations.SerializedName

/** One POI search hit for the screens. */
data class SearchPoiResult(
    // The backend names the POI's id uuid (app.model2.SearchPoiApiModel) and its floor floorUuid.
    @field:SerializedName(value = "id", alternate = ["uuid"])
    val id: String?,
    val type: String?,
    val amenityTypes: List<String>?,
    val name: String?,
    val description: String?,
    val featureCategory: String?,
    val poiType: String?,
    val category: String?,
    val status: String?,
    val capacity: Int?,
    val siteId: String?,
    val buildingId: String?,
    @field:SerializedName(value = "floorId", alternate = ["floorUuid"])
    val floorId: String?,
    val imageUrl: String?,
    val email: String?,
    val phone: String?,
    val externalId: String?,
    val bookable: Boolean?,
    val website: String?,
    val icon: String?
)
