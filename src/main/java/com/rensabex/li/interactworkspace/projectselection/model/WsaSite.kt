/*
 * Data holder for one site: type, id, attributes and its own mutable list of buildings.
 */
package com.rensabex.li.interactworkspace.projectselection.model

data class WsaSite(
    var type: String?,
    var id: String?,
    var attributes: WsaSiteAttributes?,
    val buildingList: MutableList<WsaBuilding> = ArrayList()
) {
    /**
     * The attributes field is not included in this text.
     */
    override fun toString(): String {
        return "WsaSite :: type= $type : id= $id : buildingList= $buildingList"
    }
}
