/*
 * Holds the attributes of an included API resource: point-of-interest type and category
 * identifiers, booking flag, capacity, media, contact, model and neighbourhood. Every field is
 * mutable and defaults to null or an empty list, so a partial payload still builds an instance.
 */
package app.api

import app.common.Neighbourhood

data class IncludedAttributes(
    var poiTypeCategoryCode: String? = null,
    var bookable: Boolean? = null,
    var thumbnail: String? = null,
    var metadata: String? = null,
    var amenityTypeUuids: ArrayList<String?> = ArrayList(),
    var photo: String? = null,
    var poiTypeCategoryUuid: String? = null,
    var poiTypeCade: String? = null,
    var modelUuid: String? = null,
    var geoshaoe: String? = null,
    var projectUuid: String? = null,
    var capacity: Int? = null,
    var poiTypeName: String? = null,
    var amenityTypeNames: ArrayList<String?> = ArrayList(),
    var neighbourhood: Neighbourhood? = null,
    var name: String? = null,
    var groupUuids: ArrayList<String?> = ArrayList(),
    var poiTypeUuid: String? = null,
    var email: String? = null,
    var poiTypeCategoryName: String? = null,
    var amenityTypeCode: ArrayList<String?> = ArrayList()
)
