/*
 * Wraps optional request data for posting a desk-booking search.
 */
package app.api

data class PostDeskBookingRequestsConfiguration (
    var data: PostDeskBookingRequestsData? = null
)
