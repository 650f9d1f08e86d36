/*
 * Holds a floor's nullable id and type strings.
 */
package app.desk.booking

data class WsaFloorData
(
    var id : String?,
    var type : String?
)
