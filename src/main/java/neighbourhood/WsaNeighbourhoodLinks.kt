/*
 * Self link of a neighbourhood record, which may be null.
 */
package neighbourhood

data class WsaNeighbourhoodLinks(
    val self: String?
)
