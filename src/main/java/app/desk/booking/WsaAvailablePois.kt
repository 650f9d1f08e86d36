/*
 * Pairs an untyped, non-null list of poi entries with nullable links.
 */
package app.desk.booking

data class WsaAvailablePois
(
    var data : ArrayList<*> ,
    var links: WsaAvailablePoiLinks?
)
