/*
 * Holds one area's ID and current level, both nullable strings.
 */
package com.rensabex.li.interactworkspace.pcahome.model

data class WsaCurrentAreaLevel(
    val areaID: String?,
    val areaLevel: String?,
)
