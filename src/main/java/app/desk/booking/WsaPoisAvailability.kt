/*
 * Has the same shape as WsaAvailability: a poi id and a nullable availability flag.
 */
package app.desk.booking

data class WsaPoisAvailability(
    var poiId: String? = null,
    var available: Boolean? = null
)
