/*
 * App-side model of a location map and its device nodes. DeviceResponse pairs a LocationData with
 * a list of Nodes. The LocationData's maps_list carries the floor's map attributes and
 * receptacles, and its relationships list child references. Each Node holds attributes, a parent
 * and series relationship, and a meta value. RemoteDeviceResponse holds the same tree with
 * snake_case names and nullable relationships.
 */
package deskbooking

import locationmodel.NodeLocation

/** A location (map) with its device nodes. */
data class DeviceResponse(val data: LocationData?, val nodes: List<Node>)

/**
 * Its properties are mutable vars that start null, so an instance can be made empty and filled one
 * field at a time.
 */
class LocationData {
    var location_type: String? = null
    var parent_id: String? = null
    var maps_list: MapAttributes? = null
    var relationships: LocationRelationships? = null
    var parent_details: ParentDetails? = null
}

/**
 * receptacleList is the one non-nullable property, so a list, possibly empty, must be passed.
 */
data class MapAttributes(
    val referencePoints: ArrayList<String>?,
    val buildingName: String?,
    val floorColour: ArrayList<String>?,
    val floorColourOpacity: Double?,
    val floorHeight: Int?,
    val outlineLocPoints: ArrayList<String>?,
    val poiTypeCodes: ArrayList<String>?,
    val floorName: String?,
    val receptacleList: List<Receptacle>,
    val amenityTypeCodes: ArrayList<String>?,
    val floorWidth: Int?
)

class Receptacle {
    var code: String? = null
    var available: Boolean? = null
}

data class LocationRelationships(val children: Children?)

data class Children(val data: List<ChildItem>, val links: ChildLinks?)

data class ChildItem(val id: String?, val type: String?)

data class ChildLinks(val related: String?)

class ParentDetails {
    var floor_details: String? = null
}

data class Node(
    val id: String?,
    val type: String?,
    val attributes: NodeAttributes?,
    val relationships: NodeRelationships?,
    val meta: NodeMeta?
)

/**
 * Same properties in the same order as RemoteNodeAttributes, with location as a NodeLocation.
 */
data class NodeAttributes(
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
    val location: NodeLocation?,
    val serialNo: String?,
    val groupUuids: List<String>?,
    val status: String?,
    val driverMode: String?,
    val driverType: String?,
    val amenityTypeCode: String?
)

/**
 * Both relations are non-null here, while RemoteNodeRelationships allows either to be missing.
 */
data class NodeRelationships(val parent: NodeParent, val series: NodeSeries)

data class NodeParent(val data: NodeParentData, val info: NodeParentInfo)

data class NodeParentData(val codeName: String?, val name: String?)

data class NodeParentInfo(val id: String?, val details: String?)

data class NodeSeries(val name: String?, val serialNo: String?)

data class NodeMeta(val value: String?)
