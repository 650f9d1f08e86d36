/*
 * Mutable record of a light control area: its building, current levels, presets and optional room
 * type.
 */
package com.rensabex.li.interactworkspace.pcahome.model

data class WsaLightControlArea(
    var buildingUuid: String?,
    var currentAreaLevel: WsaCurrentAreaLevel?,
    var currentAreaPrivemexLevel: WsaCurrentAreaPrivemexLevel?,
    var id: String?,
    var name: String?,
    var presets: List<WsaPreset>,
    var roomType: String? = null,
)
