/*
 * Pairs nullable floor data with its nullable links.
 */
package app.desk.booking

data class WsaFloor
(
    var data: WsaFloorData?,
    var links: WsaFloorLinks?
)
