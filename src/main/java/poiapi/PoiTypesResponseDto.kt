/*
 * Backend shape of the POI types list. Each entry has attributes with its amenity types and a self
 * link, and meta holds a count. Entries of data may themselves be null.
 */
package poiapi

/** The POI types list as the backend sends it (Gson). */
data class PoiTypesResponseDto(
    val data: List<PoiTypeDto?>,
    val meta: CountMetaDto?
)

data class PoiTypeDto(
    val id: String?,
    val type: String?,
    val attributes: PoiTypeAttributesDto?,
    val links: SelfLinksDto?
)

/**
 * amenityTypes are full AmenityTypeDto objects, not the string list of a POI's attributes.
 */
data class PoiTypeAttributesDto(
    val name: String?,
    val bookable: Boolean?,
    val searchable: Boolean?,
    val amenityTypes: List<AmenityTypeDto>?,
    val icon: String?,
    val color: String?,
    val category: String?,
    val visible: Boolean?,
    val description: String?,
    val code: String?
)

data class AmenityTypeDto(
    val id: String?,
    val name: String?,
    val icon: String?,
    val description: String?,
    val category: String?,
    val color: String?,
    val type: String?
)

data class SelfLinksDto(val self: String?)

data class CountMetaDto(val count: Int?)
