/*
 * One category entry with optional code, id and name strings.
 */
package R

data class PoiTypeCategory(
    val code: String?,
    val id: String?,
    val name: String?
)
