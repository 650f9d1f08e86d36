/*
 * Wraps an optional PostDeskBookingRequestsData under a data field that is null by default.
 */
package app.desk.booking

data class WsaPostDeskBookingRequestsConfiguration(
    var data: PostDeskBookingRequestsData? = null
)
