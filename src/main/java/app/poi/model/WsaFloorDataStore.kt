/*
 * Holds a floor's type and id, both nullable and mutable.
 */
package app.poi.model

data class WsaFloorDataStore(
    var type : String?,
    var id : String?
)
