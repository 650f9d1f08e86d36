/*
 * Immutable item linking an id and type to optional attributes and a floor.
 */
package app.poi.model2

data class WsaPoiIncluded(
    val id: String?,
    val type: String?,
    val attributes: WsaPoiAttributes?,
    val floor: WsaFloor?
)
