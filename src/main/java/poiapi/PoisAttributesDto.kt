package poiapi

/** Attributes of one POI of a POI list (Gson). */
data class PoisAttributesDto(
    val name: String?,
    val amenityTypes: List<String>?,
    val description: String?,
    val featureCategory: String?,
    val poiType: String?,
    val category: String?,
    val capacity: Int?,
    val status: String?,
    val siteId: String?,
    val buildingId: String?,
    val floorId: String?,
    val imageUrl: String?,
    val icon: String?,
    val tags: List<String>?,
    val neighbourhoods: List<String>?,
    val images: List<String>?,
    val email: String?,
    val location: PoiLocationDto?,
    val bookable: Boolean?,
    val externalId: String?,
    // The backend's names for what the POI store keeps (JSON:API attributes of a poi).
    val geoshape: String?,
    val poiTypeUuid: String?,
    val poiTypeCode: String?,
    val poiTypeName: String?,
    val poiTypeCategoryCode: String?,
    val poiTypeCategoryName: String?,
    val amenityTypeUuids: List<String>?,
    val amenityTypeNames: List<String>?,
    val amenityTypeCodes: List<String>?,
    val groupUuids: List<String>?,
    val neighbourhood: app.poi.model.WsaNeighbourhood?
)

/**
 * Coordinates of a POI; latitude, longitude and altitude may each be null.
 */
data class PoiLocationDto(val latitude: Double?, val longitude: Double?, val altitude: Double?)
