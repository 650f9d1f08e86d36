/*
 * Wraps one required WsaPoi as the relationship of a booking post.
 */
package app.desk.booking

data class WsaPostDeskBookingRelationships(
    val poi: WsaPoi
)
