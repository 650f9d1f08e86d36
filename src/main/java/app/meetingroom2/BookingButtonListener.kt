/*
 * Reacts to clicks on the meeting-room details screen, with the branch chosen by action. Action 0
 * logs an analytics event and opens the add-guests activity with the current guests. Any other
 * action either closes the activity at once or, when the booking needs patching, builds a patch
 * request from the screen's meeting details and guest emails and hands it to the screen's view
 * model. The listener keeps no state of its own and reads everything from the fragment at click
 * time.
 */
package app.meetingroom2

import android.app.Activity
import android.content.Intent
import android.view.View
import app.analytics.EventDetails
import app.repository.WorkspaceRepository
import app.core.Analytics
import calendar.Analytics as EventTracker
import app.parcel.GuestDetailUI
import app.meetingroom.MeetingRoomAttendees
import app.meetingroom.WsaPatchMeetingRoomBookingRequestPoi
import app.meetingroom.WsaPatchMeetingRoomBookingRequestRelationships
import app.meetingroom.WsaPatchMeetingRoomRequest
import app.meetingroom.WsaPatchMeetingRoomRequestAttributes
import app.meetingroom.WsaPatchMeetingRoomRequestData
import app.meetingroom.WsaAttendeesData
import app.meetingroom.WsaPoiData
import app.map.ActionHandler
import app.analytics.AnalyticsScreen
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingAddGuestsActivity

class BookingButtonListener(
    private val screen: MeetingRoomDetailsFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                Analytics.ensureInitialized()
                WSAApplication.logEvent(EventDetails("Add Guests Button Clicked", null))
                val intent = Intent(screen.context, ScheduleBookingAddGuestsActivity::class.java)
                // The guests go in as a new ArrayList copy, and the launched activity's result is
                // delivered to whatever callback activityLauncher was registered with.
                intent.putExtra("EXTRA_ATTENDEES_LIST", ArrayList(screen.guests))
                screen.activityLauncher.launch(intent)
            }
            else -> {
                EventTracker.track("Done Button Clicked", null)
                // With nothing to patch, the activity finishes with RESULT_OK and an empty intent,
                // and the request below is skipped.
                if (!screen.patchRequired) {
                    val resultIntent = Intent()
                    screen.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    screen.activity?.finish()
                    return
                }

                // The progress view is shown before the request starts; this listener never hides
                // it.
                screen.progressView.showSafely()
                // Each guest must be a GuestDetailUI or the cast throws; only its email is sent.
                val attendees = screen.guests.map { guest ->
                    WsaAttendeesData((guest as GuestDetailUI).email)
                }
                // eventID serves as both bookingId and the request data id; if meetingDetails is
                // null, the POI id, times and calendar resource fields are null and the event name
                // is an empty string.
                screen.addMeetingRoomViewModel.loadBooking(
                    bookingId = screen.eventID,
                    data1 = WsaPatchMeetingRoomRequest(
                        data = WsaPatchMeetingRoomRequestData(
                            relationships = WsaPatchMeetingRoomBookingRequestRelationships(
                                attendees = MeetingRoomAttendees(attendees),
                                poi = WsaPatchMeetingRoomBookingRequestPoi(
                                    data = WsaPoiData(id = screen.meetingDetails?.poiID)
                                )
                            ),
                            id = screen.eventID,
                            attributes = WsaPatchMeetingRoomRequestAttributes(
                                bookedFrom = screen.meetingDetails?.bookedFrom,
                                bookedUntil = screen.meetingDetails?.bookedUntil,
                                calendarEventName = screen.meetingDetails?.meetingName.orEmpty(),
                                calendarResourceId = screen.meetingDetails?.poiEmail,
                                calendarResourceName = screen.meetingDetails?.meetingRoomName
                            )
                        )
                    ),
                    api = ActionHandler(WorkspaceRepository(), 9),
                    analyticsScreen = AnalyticsScreen.confirmMeetingBookingScreen
                )
            }
        }
    }
}
