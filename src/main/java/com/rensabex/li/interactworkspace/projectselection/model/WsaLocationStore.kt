/*
 * Holds a nullable latitude, longitude, UTC offset and time zone; no field has a default, so all
 * four must be passed, even as null.
 */
package com.rensabex.li.interactworkspace.projectselection.model

data class WsaLocationStore(
    var latitude: Double?,
    var longitude: Double?,
    var utcOffset: String?,
    var timezone: String?
)
