/*
 * Runs the desk and meeting-room booking loads as two async children of the caller's scope, then
 * suspends until both have returned.
 */
package app.bookings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class LoadAllBookingsJob(
    private val fragment: DeskRoomsFragment
) {

    suspend fun run(scope: CoroutineScope) {
        val first = scope.async {
            LoadDeskBookingsJob(fragment).run()
        }
        val second = scope.async {
            LoadMeetingRoomBookingsJob(fragment).run()
        }
        first.await()
        second.await()
    }
}
