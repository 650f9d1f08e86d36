/*
 * Backend shape of a location map and its device nodes, the read-only counterpart of
 * DeviceResponse. RemoteLocation carries the map attributes under attributes, child references as
 * RemoteRef, and parent details. Each RemoteNode carries attributes, a parent and series
 * relationship, and meta. Apart from nodes, receptacle_list and the children data list, every
 * property is nullable.
 */
package devicedata

/** A location with its device nodes as the backend sends it (Gson). */
data class RemoteDeviceResponse(
    val data: RemoteLocation?,
    val nodes: List<RemoteNode>
)

data class RemoteLocation(
    val location_type: String?,
    val parent_id: String?,
    val attributes: RemoteMapAttributes?,
    val relationships: RemoteLocationRelationships?,
    val parent_details: RemoteParentDetails?
)

/**
 * Same fields as MapAttributes in snake_case; receptacle_list is non-null here but nullable in
 * RemoteFloorAttributes.
 */
data class RemoteMapAttributes(
    val reference_points: ArrayList<String>?,
    val building_name: String?,
    val floor_colour: ArrayList<String>?,
    val floor_colour_opacity: Double?,
    val floor_height: Int?,
    val outline_loc_points: ArrayList<String>?,
    val poi_type_codes: ArrayList<String>?,
    val floor_name: String?,
    val receptacle_list: List<RemoteReceptacle>,
    val amenity_type_codes: ArrayList<String>?,
    val floor_width: Int?
)

data class RemoteLocationRelationships(val children: RemoteChildren?)

data class RemoteChildren(val data: List<RemoteRef>, val links: RemoteChildLinks?)

data class RemoteChildLinks(val related: String?)

data class RemoteParentDetails(val floor_details: String?)

data class RemoteNode(
    val id: String?,
    val type: String?,
    val attributes: RemoteNodeAttributes?,
    val relationships: RemoteNodeRelationships?,
    val meta: RemoteNodeMeta?
)

/**
 * Unlike the snake_case classes around it, these names are camelCase and match NodeAttributes one
 * for one.
 */
data class RemoteNodeAttributes(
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
    val location: RemoteNodeLocation?,
    val serialNo: String?,
    val groupUuids: List<String>?,
    val status: String?,
    val driverMode: String?,
    val driverType: String?,
    val amenityTypeCode: String?
)

data class RemoteNodeLocation(val name: String?, val x: Double?, val y: Double?)

data class RemoteNodeRelationships(val parent: RemoteNodeParent?, val series: RemoteNodeSeries?)

/**
 * Where NodeParent has data and info, this has data and details, and RemoteNodeParentDetails
 * carries only an id.
 */
data class RemoteNodeParent(val data: RemoteNodeParentData?, val details: RemoteNodeParentDetails?)

data class RemoteNodeParentData(val code_name: String?, val name: String?)

data class RemoteNodeParentDetails(val id: String?)

/**
 * Counterpart of NodeSeries, with serial_no in place of serialNo.
 */
data class RemoteNodeSeries(val name: String?, val serial_no: String?)

data class RemoteNodeMeta(val value: String?)
