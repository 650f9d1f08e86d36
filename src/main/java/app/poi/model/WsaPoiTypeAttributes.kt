/*
 * Holds a POI type's attributes: category, the bookable and email flags, capacity support, icon
 * and amenity list.
 */
package app.poi.model

data class WsaPoiTypeAttributes(
	val poiTypeCategoryCode: String?,
	val hasEmail: Boolean?,
	val bookable: Boolean?,
	val amenityTypes: ArrayList<*>?,
	val code: String?,
	val name: String?,
	val icon: String?,
	val poiTypeCategoryUuid: String?,
	val hasCapacity: Boolean?,
	val poiTypeCategoryName: String?,
	val projectUuid: String?
)
