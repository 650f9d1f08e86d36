/*
 * Backend shape of the floors list, the read-only counterpart of FloorList. floors is non-null,
 * while every other property, including meta and each item's info and details, is nullable.
 */
package floordata

/** The floors list as the backend sends it (Gson). */
data class FloorListData(val floors: List<RemoteFloorItem>, val meta: RemoteFloorMeta?)

data class RemoteFloorItem(
    val info: RemoteFloorInfo?,
    val name: String?,
    val details: RemoteFloorDetailsRef?,
    val documentUrl: String?
)

data class RemoteFloorInfo(
    val id: String?,
    val name: String?,
    val code: String?,
    val description: String?,
    val imageUrl: String?,
    val referencePoints: List<RemoteReferencePoint>?
)

data class RemoteReferencePoint(val x: Double?, val y: Double?, val z: Double?)

data class RemoteFloorDetailsRef(val id: String?)

data class RemoteFloorMeta(val total: Int?)
