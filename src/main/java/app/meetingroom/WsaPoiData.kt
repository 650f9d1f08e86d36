/*
 * Identifies a POI by id, with the type defaulting to pois.
 */
package app.meetingroom

data class WsaPoiData(val type: String = "pois", val id: String? = null)
