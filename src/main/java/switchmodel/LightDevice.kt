package switchmodel

/** A light that a wall switch controls. */
data class LightDevice(
    val _id: String?,
    val id: String?,
    val catalogCode: String?,
    val label: String?,
    val availableBrightnessLevels: List<Int>?,
    val groupIds: List<String>?,
    val displayName: String?,
    val wallSwitchId: String?
)
