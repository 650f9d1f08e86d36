/*
 * Maps an included device of a space response as Gson reads it. Every property is nullable, so
 * JSON members that are absent stay null. The device's floor is nested as
 * relationships.floor.data, with an id and a type.
 */
package spacedata

/** An included device of a space response (Gson). */
data class RemoteIncludedSpace(
    val id: String?,
    val type: String?,
    val attributes: RemoteIncludedSpaceAttributes?,
    val relationships: RemoteIncludedSpaceRelationships?
)

/**
 * Mixes device identity (id, serialNo, codeNumber), grouping by ids and by uuids, amenity data and
 * emergency-test fields; any of the lists may be null rather than empty.
 */
data class RemoteIncludedSpaceAttributes(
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

data class RemoteIncludedSpaceRelationships(val floor: RemoteFloorRelation?)

data class RemoteFloorRelation(val data: RemoteFloorRef?)

data class RemoteFloorRef(val id: String?, val type: String?)
