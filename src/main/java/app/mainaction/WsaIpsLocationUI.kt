/*
 * Pairs a position's pixel and geographic coordinates with optional floor, accuracy and heading.
 */
package app.mainaction

data class WsaIpsLocationUI (
    val pixelX : Int,
    val pixelY : Int,
    val floor : Int?,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float?,
    val headingArbitraryNorthDegrees: Float?
)
