/*
 * Route request input: lists of latitudes, longitudes and floor numbers, plus a building id.
 */
package app.fentelin.request2

data class DynamicFenteLinRequest(
    val lats: ArrayList<Double>,
    val longs: ArrayList<Double>,
    val floorNumbers: ArrayList<Int>,
    val buildingUuid: String)
