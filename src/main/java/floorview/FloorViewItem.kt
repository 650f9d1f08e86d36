package floorview

import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore

/** A device on a floor map, ready for display. */
data class FloorViewItem(
    val iconRes: Int,
    val name: String,
    val typeLabel: String?,
    val availabilityText: String,
    val logos: MutableList<LogoItem>,
    val siteName: String,
    val buildingName: String,
    val position: String,
    val label: String,
    val deviceType: String?,
    val status: String?,
    val description: String?,
    val editable: Boolean?,
    val parentType: String?,
    val zoom: Double?,
    val mapAssetId: String?,
    val netVersion: String?,
    val isAvailable: Boolean,
    val floorId: String?,
    val floorName: String?,
    val floorPlanUrl: String?,
    val floorNumber: Int?,
    val floorHeight: Int?,
    val referencePoints: List<WsaReferencePointsStore>?,
    val url: String
)

/** A logo of a device: its icon, type and image address. */
data class LogoItem(val iconRes: Int, val type: String, val url: String)
