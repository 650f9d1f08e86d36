/*
 * Backend shape of one device. RemoteDeviceItem holds an id, attributes and a series relationship
 * whose data is a RemoteRef of id and type, and RemoteSingleDevice wraps one item under data.
 */
package devicedata

/** A lighting device as the backend sends it (Gson). */
data class RemoteDeviceItem(
    val id: String?,
    val attributes: RemoteDeviceAttributes?,
    val relationships: RemoteDeviceRelationships?
)

/**
 * DeviceAttributes' fields in snake_case.
 */
data class RemoteDeviceAttributes(
    val emergency_ip_address: String?,
    val code_name: String?,
    val driver_colour_type: String?,
    val emergency_duration_minutes: Int?,
    val color_profile: String?,
    val emergency_procedure_capabilities: List<String>?,
    val emergency_test_duration: Int?
)

data class RemoteDeviceRelationships(val series: RemoteSeriesRelation?)

data class RemoteSeriesRelation(val data: RemoteRef?)

data class RemoteRef(val id: String?, val type: String?)

/** One device (Gson). */
data class RemoteSingleDevice(val data: RemoteDeviceItem)
