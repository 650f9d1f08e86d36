/*
 * App-side floors list. Unlike in FloorListData, meta and each item's info and details are
 * non-null, so building one needs a value for each even when the backend left it out.
 */
package floormodel

/** Floors with their info, details reference and document. */
data class FloorList(val floors: List<FloorItem>, val meta: FloorMeta)

data class FloorItem(val info: FloorInfo, val name: String?, val details: FloorDetails, val documentUrl: String?)

data class FloorInfo(
    val id: String?,
    val name: String?,
    val code: String?,
    val description: String?,
    val imageUrl: String?,
    val referencePoints: List<ReferencePoint>?
)

data class ReferencePoint(val x: Double?, val y: Double?, val z: Double?)

data class FloorDetails(val id: String?)

data class FloorMeta(val total: Int?)
