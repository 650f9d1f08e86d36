/*
 * Holds the nullable self link string for the available pois.
 */
package app.desk.booking

data class WsaAvailablePoiLinks
(
    var self : String?
)
