/*
 * Names one preset and its level, both held as nullable strings.
 */
package com.rensabex.li.interactworkspace.pcahome.model

data class WsaPreset(
    val level: String?,
    val name: String?,
)
