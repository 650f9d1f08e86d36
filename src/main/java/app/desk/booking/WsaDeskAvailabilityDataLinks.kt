/*
 * Holds a single nullable self link for desk availability data.
 */
package app.desk.booking

data class WsaDeskAvailabilityDataLinks
(
    var self : String?
)
