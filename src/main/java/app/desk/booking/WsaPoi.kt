/*
 * Wraps a single POI data object in a required data field.
 */
package app.desk.booking

data class WsaPoi(
    val data: WsaPoiData
)
