/*
 * Immutable attribute set for one item; all fields are nullable, and several lists and objects are
 * typed only as Any.
 */
package app.poi.model2

data class WsaPoiAttributes(
    val poiTypeCategoryCode: String?,
    val bookable: Boolean?,
    val thumbnail: Any?,
    val metadata: Any?,
    val amenityTypeUuids: List<Any>?,
    val photo: Any?,
    val poiTypeCategoryUuid: String?,
    val poiTypeCode: String?,
    val modelUuid: String?,
    val geoshape: String?,
    val projectUuid: Any?,
    val capacity: Int?,
    val poiTypeName: String?,
    val amenityTypeNames: List<Any>?,
    val neighbourhood: Any?,
    val name: String?,
    val groupUuids: List<Any>?,
    val poiTypeUuid: String?,
    val email: String?,
    val poiTypeCategoryName: String?,
    val amenityTypeCodes: List<Any>?
)
