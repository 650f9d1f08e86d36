/*
 * Holds a POI list response as Gson reads it: nullable POI entries, plus optional included floors
 * that each carry a name, a floor number and a WsaLayoutStore layout.
 */
package poiapi

import com.rensabex.li.interactworkspace.projectselection.model.WsaLayoutStore

/** A POI list with its included floors (Gson). */
data class PoisResponseDto(
    val data: List<PoisDataDto?>,
    val included: List<IncludedFloorDto?>?
)

data class IncludedFloorDto(
    val id: String?,
    val name: String?,
    val attributes: FloorAttributesDto?
)

data class FloorAttributesDto(
    val name: String?,
    val floorNumber: Int?,
    val layout: WsaLayoutStore?
)
