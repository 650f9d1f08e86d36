/*
 * Holds the optional self link of a POI list.
 */
package app.desk.booking

data class WsaPoiLinks(
    var self: String? = null
)
