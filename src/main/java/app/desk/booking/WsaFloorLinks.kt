/*
 * Holds nullable self and related link strings for a floor.
 */
package app.desk.booking

data class WsaFloorLinks
(
    var self: String?,
    var related : String?
)
