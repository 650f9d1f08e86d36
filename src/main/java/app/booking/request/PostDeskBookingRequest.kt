package app.booking.request

/** The desk booking POST body (one class: app.desk.booking.WsaPostDeskBookingConfiguration). */
typealias PostDeskBookingRequest = app.desk.booking.WsaPostDeskBookingConfiguration
