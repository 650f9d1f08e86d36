/*
 * Mutable event record holding identifiers, optional details and an untyped item list.
 */
package app.poi.model2

data class WsaEventsData(
    var id: String?,
    var type: String?,
    var attributes: WsaEventsAttributes?,
    var poiList: ArrayList<Any>?
)
