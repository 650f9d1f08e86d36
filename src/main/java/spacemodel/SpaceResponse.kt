/*
 * Holds spaces and their included devices for the screens, in a flatter shape than RemoteSpaceItem
 * and RemoteIncludedSpace. Each SpaceItem keeps its devices in children, and each IncludedSpace
 * keeps its floor as a direct FloorLink instead of relationships.floor.data. The lists are
 * non-null ArrayLists, while the fields of their entries stay nullable.
 */
package spacemodel

/** Spaces with their included devices. */
data class SpaceResponse(
    val data: ArrayList<SpaceItem>,
    val included: ArrayList<IncludedSpace>
)

/**
 * children has no counterpart in RemoteSpaceItem, and it is non-null, so an item without devices
 * needs an empty list.
 */
data class SpaceItem(
    val id: String?,
    val type: String?,
    val attributes: SpaceAttributes?,
    val children: ArrayList<IncludedSpace>
)

data class SpaceAttributes(
    val name: String?,
    val area: Double?,
    val spaceType: String?,
    val floor: String?
)

data class IncludedSpace(
    val id: String?,
    val type: String?,
    val attributes: IncludedSpaceAttributes?,
    val floor: FloorLink?
)

data class IncludedSpaceAttributes(
    val name: String?,
    val emergency: Boolean?,
    val availableBrightnessLevels: List<Int>?,
    val codeNumber: String?,
    val amenityTypeUuids: List<String>?,
    val displayName: String?,
    val emergencyDurationMinutes: Int?,
    val emergencyIpAddress: String?,
    val emergencyProcedureCapabilities: List<String>?,
    val emergencyProcedureResult: String?,
    val emergencyTestDuration: Int?,
    val groupIds: List<String>?,
    val id: String?,
    val amenityTypeNames: List<String>?,
    val location: String?,
    val serialNo: String?,
    val groupUuids: List<String>?,
    val status: String?,
    val driverMode: String?,
    val driverType: String?,
    val amenityTypeCode: String?
)

/**
 * The same id and type pair as RemoteFloorRef, lifted one level up.
 */
data class FloorLink(val id: String?, val type: String?)
