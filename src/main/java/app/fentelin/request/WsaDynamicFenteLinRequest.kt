/*
 * Holds latitude, longitude and floor-number lists together with a building UUID.
 */
package app.fentelin.request

data class WsaDynamicFenteLinRequest (val lats: ArrayList<Double>, val longs: ArrayList<Double>, val floorNumbers: ArrayList<Int>, val buildingUuid: String)
