/*
 * Immutable amenity type with optional ids, name, code and icon, where categories stay a single
 * string.
 */
package app.common

data class PoiTypeAmenityTypes(
    val uuid: String? = null,
    val name: String? = null,
    val code: String? = null,
    val projectUuid: String? = null,
    val icon: String? = null,
    val floorUuid: String? = null,
    val poiTypeCategories: String? = null
)
