package com.rensabex.li.interactworkspace.pcahome.model

/**
 * Per-privemex levels for one area; the list itself may be null.
 */
data class WsaCurrentAreaPrivemexLevel(
    val areaID: String?,
    val privemexLevels: List<WsaPrivemexLevel>?,
)
