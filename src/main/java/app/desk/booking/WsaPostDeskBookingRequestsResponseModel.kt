/*
 * Pairs an optional request resource with a required list of WsaIncluded items.
 */
package app.desk.booking

data class WsaPostDeskBookingRequestsResponseModel(
    var data: WsaPostDeskBookingRequests? = null,
    var included: ArrayList<WsaIncluded>
)
