/*
 * Holds a point of interest's attributes: name, shape, images, contact, capacity, type and
 * category details, amenities, neighbourhood and bookability.
 */
package app.poi.model

/**
 * Every field is nullable, and the list fields are star-projected, so their elements read as Any?.
 */
data class WsaPoisAttributesStore(
	val name: String?,
	val GroupUuid: ArrayList<*>?,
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
	val amenityTypeCodes: ArrayList<*>?,
	val metadata: String?,
	val neighborhood: WsaNeighbourhood?,
	val bookable: Boolean?,
	val modelUUID: String?
)
