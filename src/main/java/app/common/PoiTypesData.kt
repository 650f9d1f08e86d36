/*
 * Combines an optional id and type with POI type attributes and links.
 */
package app.common

data class PoiTypesData(
    val id: String? = null,
    val type: String? = null,
    val attributes: PoiTypeAttributes? = null,
    val links: PoiTypeLinks? = null
)
