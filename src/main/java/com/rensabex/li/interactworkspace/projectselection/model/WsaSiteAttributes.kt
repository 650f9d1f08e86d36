/*
 * Holds a site's display name and building count; either may be null.
 */
package com.rensabex.li.interactworkspace.projectselection.model

data class WsaSiteAttributes(
    var name: String?,
    var buildingCount: Int?
)
