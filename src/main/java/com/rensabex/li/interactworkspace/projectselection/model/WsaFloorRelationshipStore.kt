package com.rensabex.li.interactworkspace.projectselection.model

/** Relationships of a floor */

data class WsaFloorRelationshipStore(
    /** Points of interest on the floor */
    var pois: MutableList<WsaData>? = mutableListOf<WsaData>(),
    /**  Building data */
    var building: WsaData? = null
)
