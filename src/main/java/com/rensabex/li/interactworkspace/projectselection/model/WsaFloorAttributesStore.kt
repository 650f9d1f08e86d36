package com.rensabex.li.interactworkspace.projectselection.model

/**
 * Name and position of a floor; layout defaults to an empty store, not null.
 */
data class WsaFloorAttributesStore(
    /** The layout of the floor */
    var layout: WsaLayoutStore? = WsaLayoutStore(),

    /** The floor name. */
    var name: String? = null,

    /** The floor position. */
    var floorNumber: Int? = null
)
