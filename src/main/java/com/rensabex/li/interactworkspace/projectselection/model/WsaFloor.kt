package com.rensabex.li.interactworkspace.projectselection.model

/**
 * A floor record; attributes and relationship default to empty objects instead of null, though
 * both can still be set to null.
 */
data class WsaFloor(
    /** The unique identifier of the floor. */
    var id: String? = null,

    /**  The resource type. */
    var type: String? = null,

    /** Floor attributes such as name and floorNumber. */
    var attributes: WsaFloorAttributesStore? = WsaFloorAttributesStore(),

    /** Relationships of the floor to its building and points of interest */
    var relationship: WsaFloorRelationshipStore? = WsaFloorRelationshipStore()
)
