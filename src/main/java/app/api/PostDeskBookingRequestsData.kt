/*
 * Carries an optional type and search attributes for a request.
 */
package app.api

data class PostDeskBookingRequestsData(
    var type : String?  = null,
    var attributes: PostDeskBookingRequestsAttribute? = null
)
