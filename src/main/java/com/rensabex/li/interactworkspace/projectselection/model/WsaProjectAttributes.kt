/*
 * Carries a project's name, site and building counts and metadata, all nullable.
 */
package com.rensabex.li.interactworkspace.projectselection.model

data class WsaProjectAttributes(
    var name: String?,
    var siteCount: Int?,
    var buildingCount: Int?,
    var metadata: WsaMetadata?
)
