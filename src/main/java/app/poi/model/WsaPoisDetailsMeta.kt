/*
 * Holds an optional total count that defaults to null and can be reassigned.
 */
package app.poi.model

data class WsaPoisDetailsMeta(
    var total: Int? = null
)
