/*
 * Immutable value pairing an area identifier with its level, both nullable strings.
 */
package app.area

data class CurrentAreaLevel(
    val areaID: String?,
    val areaLevel: String?
)
