package com.rensabex.li.interactworkspace.projectselection.model

/**
 * A building with its floors; floorList starts empty rather than null, so callers can add floors
 * directly.
 */
data class WsaBuilding(
    /** The unique identifier of the building. */
    var id: String?,

    /** The resource type. */
    var type: String?,

    /** Building attributes such as name and location. */
    var attributes: WsaBuildingAttributes?,

    /** The floors that belong to this building */
    var floorList: MutableList<WsaFloor> = mutableListOf()
)
