/*
 * Immutable POI type attributes: name, code, icon, category fields, email, capacity and booking
 * flags, and untyped amenity types, with every value defaulting to null.
 */
package app.common

data class PoiTypeAttributes(
    val poiTypeCategoryCode: String? = null,
    val hasEmail: Boolean? = null,
    val bookable: Boolean? = null,
    val amenityTypes: ArrayList<Any>? = null,
    val code: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val poiTypeCategoryUuid: String? = null,
    val hasCapacity: Boolean? = null,
    val poiTypeCategoryName: String? = null,
    val projectUuid: String? = null
)
