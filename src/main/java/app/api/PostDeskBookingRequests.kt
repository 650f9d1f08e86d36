/*
 * Describes a returned booking request: id, type, attributes, relationships and links, all
 * nullable.
 */
package app.api

data class PostDeskBookingRequests (

    var id : String? = null,
    var type : String? = null,
    var attributes: PostDeskBookingRequestsAttributes? = null,
    var relationships: DataRelationships? = null,
    var links: DataLinks? = null
)
