/*
 * One neighbourhood record: id, type, attributes and self link.
 */
package neighbourhood

data class WsaNeighbourhoodData(
    val attributes: WsaNeighbourhoodAttributes,
    val id: String?,
    val links: WsaNeighbourhoodLinks,
    val type: String?
)
