/*
 * Pairs a required attribute name with its value, and neither may be null.
 */
package app.common

data class PoiTypeFilterOption(
    val attributeName: String,
    val attributeValue : String
)
