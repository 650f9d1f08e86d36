/*
 * Carries a POI's attributes, nearly all nullable and with no defaults, so every value must be
 * passed at construction.
 */
package app.common

data class PoisAttributesStore(
	val name: String?,
	val bookable: Boolean?,
	val GroupUUID: ArrayList<*>?,
	val geoShape: String?,
	val thumbnail: String?,
	val photo: String?,
	val email: String?,
	val capacity: Int?,
	val poiTypeUUID: String?,
	val poiTypeCode: String?,
	val poiTypeName: String?,
	val poiTypeCategoryUUID: String?,
	val poiTypeCategoryCode: String?,
	val poiTypeCategoryName: String?,
	val amenityTypeUUIDS: ArrayList<*>?,
	val amenityTypeNames: ArrayList<*>?,
	val amenityTypeCodes: ArrayList<*>,
	val modelUuid: String?,
	val metadata: String?,
	val neighbourhood: Neighbourhood
)
