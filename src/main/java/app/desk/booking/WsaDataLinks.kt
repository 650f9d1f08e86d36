/*
 * Holds a single nullable self link string and nothing else.
 */
package app.desk.booking

data class WsaDataLinks
(
    var self : String?
)
