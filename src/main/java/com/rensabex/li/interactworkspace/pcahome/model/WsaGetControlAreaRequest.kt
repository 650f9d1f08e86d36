/*
 * Builds a control-area query from an indoor-positioning fix. Coordinates and floor number come
 * from the location, and any missing value becomes zero. The floor and building UUIDs come from
 * the building selected in ProjectSelectionState, so both are empty strings when no building is
 * selected.
 */
package com.rensabex.li.interactworkspace.pcahome.model

import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import app.projectselection2.ProjectSelectionState
import location.IpsLocation

class WsaGetControlAreaRequest(
    val latitude: Double,
    val longitude: Double,
    val floorNumber: Int,
    val floorUuid: String,
    val radius: Double,
    val buildingUuid: String,
) {
    companion object {
        private fun getFloorIdFromFloorNumber(floorNumber: Int): String {
            val selectedBuilding = ProjectSelectionState.getSelectedBuilding()
            // A floor missing from the selected building's list also gives an empty floor UUID.
            val selectedFloor: WsaFloor? =
                selectedBuilding?.floorList?.firstOrNull {
                    it.attributes?.floorNumber == floorNumber
                }
            return selectedFloor?.id ?: ""
        }

        // Small accuracy radii map to 0.5, everything else to 2.0
        private fun getRadius(radius: Float): Double {
            // An accuracy of 0.8, or a missing one read as 0.0, gives 0.5, while exactly 1.0 gives
            // 2.0.
            return if (radius < 1.0f) {
                0.5
            } else {
                2.0
            }
        }

        fun createRequestFromWsaIpsLocation(wsaIpsLocation: IpsLocation): WsaGetControlAreaRequest {
            return WsaGetControlAreaRequest(
                wsaIpsLocation.latitudeValue ?: 0.0,
                wsaIpsLocation.longitudeValue ?: 0.0,
                wsaIpsLocation.floorValue ?: 0,
                getFloorIdFromFloorNumber(wsaIpsLocation.floorValue ?: 0),
                getRadius(wsaIpsLocation.horizontalAccuracyValue ?: 0.0f),
                ProjectSelectionState.getSelectedBuilding()?.id ?: "",
            )
        }
    }
}
