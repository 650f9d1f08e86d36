package app.mainaction

/**
 * Floor, accuracy and heading are nullable, so a fix may lack them.
 */
data class WsaIpsLocationUI (
    val x : Int,
    val y : Int,
    val floor : Int?,
    val latitude: Double,
    val logitude: Double,
    val accuracy: Float?,
    val headingArbitraryNorthDegrees: Float?
)
