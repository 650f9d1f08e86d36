/*
 * Holds one POI type entry: id, type, attributes and links, all nullable.
 */
package app.poi.model

        data class WsaPoiTypesData(
            val id: String?,
            val type: String?,
            val attributes: WsaPoiTypeAttributes?,
            val links: WsaPoiTypeLinks?
        )
