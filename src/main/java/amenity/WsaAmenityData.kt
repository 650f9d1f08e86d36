/*
 * Groups an amenity's attributes, links, id and type into one record.
 */
package amenity

data class WsaAmenityData(
val attributes: WsaAmenityAttributes,
val id: String?,
val links: WsaAmenityLinks,
val type: String?
)
