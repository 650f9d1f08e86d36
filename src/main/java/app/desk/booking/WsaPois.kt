/*
 * Holds a list of POI wrappers, empty by default, plus optional links.
 */
package app.desk.booking

data class WsaPois(
    var data: ArrayList<WsaPoi> = ArrayList(),
    var links: WsaPoiLinks? = null
)
