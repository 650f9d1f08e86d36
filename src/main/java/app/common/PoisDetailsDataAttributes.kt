/*
 * Mutable attribute set for a POI where scalar fields default to null, while the four list fields
 * start as fresh empty lists and, being non-null types, can never hold null.
 */
package app.common

data class PoisDetailsDataAttributes(
	var poiTypeCategoryCode: String? = null,
	var bookable: Boolean? = null,
	var thumbnail: String? = null,
	var metadata: String? = null,
	var amenityTypeUuids: ArrayList<*> = ArrayList<Any>(),
	var photo: String? = null,
	var poiTypeCategoryUuid: String? = null,
	var poiTypeCode: String? = null,
	var modelUuid: String? = null,
	var geoshape: String? = null,
	var projectUuid: String? = null,
	var capacity: Int? = null,
	var poiTypeName: String? = null,
	var amenityTypeNames: ArrayList<*> = ArrayList<Any>(),
	var neighbourhood: Neighbourhood? = null,
	var name: String? = null,
	var groupUuids: ArrayList<*> = ArrayList<Any>(),
	var poiTypeUuid: String? = null,
	var email: String? = null,
	var poiTypeCategoryName: String? = null,
	var amenityTypeCodes: ArrayList<*> = ArrayList<Any>(),
)
