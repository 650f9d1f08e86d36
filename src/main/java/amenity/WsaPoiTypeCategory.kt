/*
 * Holds one POI type category's nullable code, id and name.
 */
package amenity

data class WsaPoiTypeCategory(
 val code: String?,
 val id: String?,
 val name: String?
)
