/*
 * Wraps a nullable DeskBookingAvailabilityData from the app.api package as its data.
 */
package app.desk.booking

data class WsaDeskBookingAvailabilityRequestModel
(
    var data: app.api.DeskBookingAvailabilityData?
)
