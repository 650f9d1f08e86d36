/*
 * Has the same shape as WSADeskBookingResponseData but uses WsaAttributes for its attributes.
 */
package app.desk.booking

data class WsaPostDeskBookingResponse(
    val id: String?,
    val attributes: WsaAttributes?,
    val relationships: WSADeskRelationships?
)
