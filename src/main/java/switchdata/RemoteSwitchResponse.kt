package switchdata

/** A wall switch and the lights it controls as the backend sends them (Gson). */
data class RemoteSwitchResponse(val wall_switch: RemoteWallSwitch?, val devices: List<RemoteSwitchDevice>)

data class RemoteWallSwitch(val id: String?)

/**
 * _id and id are read as separate members.
 */
data class RemoteSwitchDevice(val _id: String?, val id: String?, val attributes: RemoteSwitchDeviceAttributes?)

/**
 * Without SerializedName, each property name must match its JSON member exactly, mixed casing
 * included.
 */
data class RemoteSwitchDeviceAttributes(
    val SKlnmcatalogcode: String?,
    val label: String?,
    val AvailableBrightnessLevels: List<Int>?,
    val group_ids: List<String>?,
    val display_name: String?
)
