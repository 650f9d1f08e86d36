/*
 * Shows the fragment's progress view, then starts desk-booking polling on its view model,
 * requesting the booking start and end fields with poi, floor and building included.
 */
package app.bookings

import app.api.BookingField
import app.api.BookingInclude
import app.map.ActionHandler
import app.repository.WorkspaceRepository

class LoadDeskBookingsJob(
    private val fragment: DeskRoomsFragment
) {

    fun run() {
        with(fragment.progressView) { showSafely() }
        with(fragment.getDeskBookingViewModel) {
            startPolling(
                listOf(BookingField.bookedFrom, BookingField.bookedUntil),
                listOf(BookingInclude.poi, BookingInclude.floor, BookingInclude.building),
                ActionHandler(WorkspaceRepository(), 17)
            )
        }
    }
}
