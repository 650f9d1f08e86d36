/*
 * Pairs the returned request with its required list of included entries.
 */
package app.api

data class PostDeskBookingRequestsResponseModel(
    var data: PostDeskBookingRequests? = null,
    var included: ArrayList<Any>
)
