/*
 * Holds a request's id, type, attributes, relationships and links, and every field defaults to
 * null.
 */
package app.desk.booking

data class WsaPostDeskBookingRequests(
    var id: String? = null,
    var type: String? = null,
    var attributes: WsaPostDeskBookingRequestsAttributes? = null,
    var relationships: WsaDataRelationships? = null,
    var links: WsaDataLinks? = null
)
