/*
 * Holds a non-null attribute name and value pair for neighbourhood filtering.
 */
package neighbourhood

data class WsaNeighbourhoodsFilterOption(
    val attributeName: String,
    val attributeValue: String
)
