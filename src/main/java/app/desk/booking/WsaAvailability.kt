/*
 * Records whether one poi is available, with both fields defaulting to null.
 */
package app.desk.booking

data class WsaAvailability(
    var poiId: String? = null,
    var available: Boolean? = null
)
