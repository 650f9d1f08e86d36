/*
 * Mutable holder for one layout's image and tile URLs, processed flag, pixel size and reference
 * points.
 */
package com.rensabex.li.interactworkspace.projectselection.model

/**
 * Every field defaults to null, so an empty instance can be created and filled in later.
 */
data class WsaLayoutStore(
    var uuid: String? = null,
    var name: String? = null,
    var url: String? = null,
    var thumbnailUrl: String? = null,
    var tilesUrl: String? = null,
    var tilesType: String? = null,
    var processed: Boolean? = null,
    var width: Int? = null,
    var height: Int? = null,
    var referencePoints: List<WsaReferencePointsStore>? = null
)
