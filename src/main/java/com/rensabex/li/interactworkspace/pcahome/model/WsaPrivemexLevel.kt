/*
 * Holds one privemex's ID, type and level, all nullable strings.
 */
package com.rensabex.li.interactworkspace.pcahome.model

data class WsaPrivemexLevel(
    val privemexID: String?,
    val privemexLevel: String?,
    val privemexType: String?,
)
