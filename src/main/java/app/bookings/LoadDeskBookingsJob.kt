package app.bookings

import app.converter.ResponseConverter
import app.deskconverter.DeskBookingConverter
import app.network.ResponseCallback
import app.query.DeskBookingFilterField
import app.query.DeskBookingInclude

class LoadDeskBookingsJob(
    private val fragment: DeskRoomsFragment
) {

    fun run() {
        // The progress dialog is shown before polling starts. BookingResultHandler dismisses it
        // when a result arrives.
        with(fragment.progressView) { showSafely() }
        with(fragment.getDeskBookingViewModel) {
            // The filters cover the booking window, and the includes bring in POI, floor and
            // building so the handler can resolve desk, floor and building names.
            startPolling(
                listOf(DeskBookingFilterField.bookedFrom, DeskBookingFilterField.bookedUntil),
                listOf(DeskBookingInclude.poi, DeskBookingInclude.floor, DeskBookingInclude.building),
                ResponseCallback(ResponseConverter(DeskBookingConverter()), 17)
            )
        }
    }
}
