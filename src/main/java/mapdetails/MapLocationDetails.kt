/*
 * Holds a selected map location as a mutable site, building and floor, each optional and null
 * until assigned.
 */
package mapdetails

import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite

data class MapLocationDetails(
    var site: WsaSite? = null,
    var building: WsaBuilding? = null,
    var floor: WsaFloor? = null
)
