/*
 * Mutable temperature control area record holding current and allowed offsets, all nullable.
 */
package com.rensabex.li.interactworkspace.pcahome.model

data class WsaTemperatureControlArea(
    var id: String?,
    var name: String?,
    var temperatureOffset: Int?,
    var allowedOffset: Int?,
    var functionType: String? = null,
)
