/*
 * Holds a list of POI types with metadata; the list elements are untyped, so readers must cast
 * them.
 */
package app.poi.model

data class WsaPoiTypesResponse(
    val data: ArrayList<*>?,
    val meta: Meta?
)
