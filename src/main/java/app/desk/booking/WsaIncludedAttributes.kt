/*
 * Carries an included record's descriptive fields as mutable properties; the scalar fields default
 * to null, so callers must handle their absence.
 */
package app.desk.booking

import app.poi.model.WsaNeighbourhood

/**
 * The four ArrayList fields default to empty lists, so they can be iterated without a null check.
 */
data class WsaIncludedAttributes(

	var poiTypeCategoryCode: String? = null,

	var bookable: Boolean? = null,

	var thumbnail: String? = null,

	var metadata: String? = null,

	var amenityTypeUuids: ArrayList<String> = ArrayList(),

	var photo: String? = null,

	var poiTypeCategoryUuid: String? = null,

	var poiTypeCode: String? = null,

	var modelUuid: String? = null,

	var geoshape: String? = null,

	var projectUuid: String? = null,

	var capacity: Int? = null,

	var poiTypeName: String? = null,

	var amenityTypeNames: ArrayList<String> = ArrayList(),

	var neighbourhood: WsaNeighbourhood? = null,

	var name: String? = null,

	var groupUuids: ArrayList<String> = ArrayList(),

	var poiTypeUuid: String? = null,

	var email: String? = null,

	var poiTypeCategoryName: String? = null,

	var amenityTypeCodes: ArrayList<String> = ArrayList()
)
