/*
 * Loads today's meeting-room bookings for the email stored in preferences. It shows the fragment's
 * progress view, builds a window covering the current local day, and starts the meeting-room view
 * model polling with that window and the email as filters.
 */
package app.bookings

import app.booking2.PreferenceKey
import app.meetingroom.MeetingRoomBookingDetailFilterOption
import app.meetingroom.MeetingRoomInclude
import app.map.ActionHandler
import app.repository.WorkspaceRepository
import com.rensabex.li.interactworkspace.WSAApplication
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class LoadMeetingRoomBookingsJob(
    private val fragment: DeskRoomsFragment
) {

    fun run() {
        with(fragment.progressView) { showSafely() }
        val userEmail =
            WSAApplication.preferences().getString(PreferenceKey.USER_EMAIL)
        val zoneId = ZoneId.systemDefault()
        val now = LocalDateTime.now(zoneId)
        // The window runs from 00:00:00 to 23:59:59 of the current day in the device zone, both
        // with zero nanos.
        val startTime = now
            .withHour(0).withMinute(0).withSecond(0).withNano(0)
            .atZone(zoneId)
        val endTime = now
            .withHour(23).withMinute(59).withSecond(59).withNano(0)
            .atZone(zoneId)
        // XXX writes the zone offset as +hh:mm, or Z for UTC, so the start in a UTC+2 zone ends in
        // T00:00:00+02:00.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        val startTimeString = formatter.format(startTime)
        val endTimeString = formatter.format(endTime)
        with(fragment.meetingRoomViewModel) {
            startPolling(
                arrayListOf(
                    MeetingRoomBookingDetailFilterOption(
                        "calendarResourceId", "$userEmail"
                    ),
                    MeetingRoomBookingDetailFilterOption("bookedFrom", startTimeString),
                    MeetingRoomBookingDetailFilterOption("bookedUntil", endTimeString)
                ),
                arrayListOf(MeetingRoomInclude.Poi, MeetingRoomInclude.Floor, MeetingRoomInclude.Building),
                ActionHandler(WorkspaceRepository(), 5)
            )
        }
    }
}
