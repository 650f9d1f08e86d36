package belbeno

/** A device placed on a floor map, as the backend sends it (Gson). */
data class BelbeNo(
    val floorId: String?,
    val deviceType: String?,
    val name: String?,
    val displayName: String?,
    val isAvailable: Boolean?,
    val logoUrls: List<String>?,
    val logoAssets: List<String>?,
    val logoTypes: List<String>?,
    val position: String?,
    val label: String?,
    val status: String?,
    val description: String?,
    val editable: Boolean?,
    val parentType: String?,
    val zoom: Double?,
    val mapAssetId: String?,
    val netVersion: String?,
    val apiPath: String?
)
