/*
 * Immutable, flat point-of-interest record whose twenty fields are all nullable with no defaults,
 * so every argument must be supplied.
 */
package app.common

data class SearchPoiModel(
	val uuid: String?,
	val modelUuid: String?,
	val groupUuids: ArrayList<String>?,
	val name: String?,
	val projectUuid: String?,
	val geoshape: String?,
	val thumbnail: String?,
	val photo: String?,
	val email: String?,
	val capacity: Int?,
	val poiTypeUuid: String?,
	val poiType: String?,
	val amenityTypes: String?,
	val floorId: String?,
	val floor: String?,
	val metadata: String?,
	val updatedAt: String?,
	val bookable: Boolean?,
	val neighbourhoodId: String?,
	val neighbourhood: String?
	)
