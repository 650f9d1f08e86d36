/*
 * Names one place: type defaults to "pois", and an id is required.
 */
package app.api

data class PoiData (
    val type : String = "pois",
    val id : String
)
