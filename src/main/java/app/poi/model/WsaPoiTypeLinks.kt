/*
 * Holds a POI type's self link string.
 */
package app.poi.model

data class WsaPoiTypeLinks(
	val self: String?
)
