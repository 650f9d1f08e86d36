/*
 * Wraps a required PoiData payload under a data field.
 */
package app.api

data class Poi(
    val data: PoiData
)
