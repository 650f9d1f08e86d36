/*
 * Neighbourhood attributes: nullable name, floor reference of any type, project id.
 */
package neighbourhood

data class WsaNeighbourhoodAttributes(
    val name: String?,
    val floorUuid: Any?,
    val projectUuid: String?
)
