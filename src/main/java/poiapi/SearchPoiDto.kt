package poiapi

/** One POI search hit (Gson). */
data class SearchPoiDto(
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
    val floorId: String?,
    val imageUrl: String?,
    val email: String?,
    val phone: String?,
    val externalId: String?,
    val bookable: Boolean?,
    val website: String?,
    val icon: String?
)
