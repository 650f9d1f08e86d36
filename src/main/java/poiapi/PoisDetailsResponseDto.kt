/*
 * Backend shape of a POI details list in JSON:API form. Each POI in data points to its floor at
 * relationships.floor.data, which holds an id and type. included holds floor resources that embed
 * their layout and building and point to their project the same way, and meta holds a count.
 */
package poiapi

/** POI details with the included floors (Gson). */
data class PoisDetailsResponseDto(
    val data: List<PoiDetailsDto>,
    val included: List<PoiDetailsIncludedDto>,
    val meta: CountMetaDto?
)

data class PoiDetailsDto(
    val id: String?,
    val type: String?,
    val attributes: PoiDetailsAttributesDto,
    val relationships: PoiDetailsRelationshipsDto,
    val links: RelationLinksDto
)

/**
 * Has phone and website, which PoisAttributesDto lacks, but none of its poiType and amenityType id
 * fields.
 */
data class PoiDetailsAttributesDto(
    val name: String?,
    val bookable: Boolean?,
    val description: String?,
    val featureCategory: String?,
    val amenityTypes: List<String>?,
    val poiType: String?,
    val category: String?,
    val status: String?,
    val siteId: String?,
    val buildingId: String?,
    val floorId: String?,
    val capacity: Int?,
    val imageUrl: String?,
    val tags: List<String>?,
    val location: PoiLocationDto?,
    val email: String?,
    val images: List<String>?,
    val externalId: String?,
    val phone: String?,
    val website: String?,
    val neighbourhoods: List<String>?
)

data class PoiDetailsRelationshipsDto(val floor: PoiDetailsFloorDto)

data class PoiDetailsFloorDto(val data: RelationDataDto)

data class RelationLinksDto(val self: String?, val related: String?)

/**
 * Each included floor carries its own self link and a project relationship.
 */
data class PoiDetailsIncludedDto(
    val id: String?,
    val type: String?,
    val attributes: PoiDetailsIncludedAttributesDto,
    val relationships: PoiDetailsIncludedRelationshipsDto,
    val links: SelfLinksDto
)

/**
 * layout and building are embedded objects here, not relationships, and both are non-null.
 */
data class PoiDetailsIncludedAttributesDto(
    val name: String?,
    val type: String?,
    val description: String?,
    val level: Int?,
    val layout: PoiDetailsLayoutDto,
    val building: PoiDetailsBuildingDto
)

data class PoiDetailsLayoutDto(
    val id: String?,
    val name: String?,
    val url: String?,
    val format: String?,
    val version: String?,
    val category: String?,
    val active: Boolean?,
    val width: Int?,
    val height: Int?,
    val layers: List<String>?
)

data class PoiDetailsBuildingDto(
    val name: String?,
    val floorCount: Int?,
    val address: String?,
    val city: String?,
    val country: String?,
    val timezone: String?,
    val openingHour: String?,
    val closingHour: String?,
    val accessible: Boolean?,
    val parking: Boolean?,
    val phone: String?,
    val email: String?,
    val capacity: Int?,
    val active: Boolean?
)

data class PoiDetailsIncludedRelationshipsDto(val project: PoiDetailsProjectDto)

/**
 * The project relation has the same data form as a POI's floor relation.
 */
data class PoiDetailsProjectDto(val data: RelationDataDto)
