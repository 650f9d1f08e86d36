package com.rensabex.li.interactworkspace.projectselection.model

/**
 * Display and location details of a building; every field may be null when data is absent.
 */
data class WsaBuildingAttributes(
    /** store the metadata of the building */
    var metadata: WsaMetadataBuilding?,

    /** The building name */
    var name: String?,

    /**  the location of the building */
    var location: WsaLocationStore?,

    /** The URL of the building thumbnail */
    var thumbnailUrl: String?
)
