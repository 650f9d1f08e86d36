/*
 * Handles taps on the edit-meeting-room screen. The action is chosen by the type number given at
 * construction: 0 hides the room rows, 1 opens the guest picker, 2 changes date and time, 3
 * submits the booking, 5 asks before deleting, and 4 or any other value opens the add-meeting-room
 * flow. Every branch reads or writes state held on the passed fragment, such as binding,
 * attendees, meetingDetails, the launchers and confirmDialog, so several listeners can share one
 * fragment and differ only in type. Branches that use binding need the fragment's view to exist,
 * since binding!! throws otherwise.
 */
package app.booking.click

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.analytics.EventDetails
import app.meetingroom.RequestAttendees2
import app.meetingroom.RequestAttributes2
import app.meetingroom.RequestData2
import app.meetingroom.RequestPoi2
import app.meetingroom.RequestPoiData2
import app.meetingroom.RequestRelationships2
import app.meetingroom.OrganizerData
import app.meetingroom.WsaAttendeesData
import app.meetingroom.BookMeetingRoomConfiguration2
import app.map.ActionHandler
import app.repository.WorkspaceRepository
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.schedule.ui.activity.MeetingRoomScheduleActivity
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingAddGuestsActivity
import screen.AnalyticsScreen as AnalyticsScreenName
import services.AppServices
import tracking.AnalyticsTracker
import ui.dialog2.MessageDialogFragment

class EditRoomClickListener(private val fragment: EditMeetingRoomFragment, private val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Remove the room from the booking
            0 -> {
                AnalyticsTracker.track("Remove Room Button Clicked In Edit Meeting Room Screen", null)
                // Sets the fragment's isEmailEmpty flag before hiding the room rows; this listener
                // only ever sets it to true and never clears it.
                fragment.isEmailEmpty = true
                with(fragment) {
                    (binding!!.toggleRow as TextView).visibility = View.GONE
                    binding!!.actionsRow.visibility = View.GONE
                    binding!!.bottomRow.visibility = View.GONE
                }
            }

            // Open the guest picker
            1 -> {
                AppServices.start()
                WSAApplication.trackEvent(
                    EventDetails(
                        "Add Guests Button Clicked In Edit Meeting Room Screen",
                        null,
                    ),
                )
                val intent = Intent(fragment.context, ScheduleBookingAddGuestsActivity::class.java)
                // The attendees are copied into a new ArrayList so the intent holds its own list,
                // and later changes to fragment.attendees do not reach the extra.
                intent.putExtra("EXTRA_ATTENDEES_LIST", ArrayList(fragment.attendees))
                // Launched through the fragment's registered launcher rather than startActivity,
                // so the picker's answer comes back to that launcher's callback.
                fragment.firstLauncher.launch(intent)
            }

            // Change date and time
            2 -> {
                AnalyticsTracker.track("Change Date And Time Clicked", null)
                // With patchRequired, the schedule screen opens to edit this booking in place;
                // otherwise the current details go back to the calling activity, which then
                // closes.
                if (fragment.patchRequired) {
                    val intent = Intent(fragment.requireActivity(), MeetingRoomScheduleActivity::class.java)
                    // Every value here is read through meetingDetails?., so a null meetingDetails
                    // launches the screen with null extras rather than failing; PATCH_REQUIRED is
                    // always true on this path.
                    intent.putExtra(
                        "FLOOR_UUID",
                        fragment.meetingDetails?.floorUuid,
                    )
                    intent.putExtra(
                        "SELECTED_POI_ID",
                        fragment.meetingDetails?.poiID,
                    )
                    intent.putExtra(
                        "SELECTED_POI_NAME",
                        fragment.meetingDetails?.poiName,
                    )
                    intent.putExtra(
                        "SELECTED_POI_EMAIL",
                        fragment.meetingDetails?.poiEmail,
                    )
                    intent.putExtra(
                        "PATCH_REQUIRED",
                        true,
                    )
                    intent.putExtra(
                        "EXTRA_SELECTED_START_TIME",
                        fragment.meetingDetails?.bookedFrom,
                    )
                    intent.putExtra(
                        "EXTRA_SELECTED_END_TIME",
                        fragment.meetingDetails?.bookedUntil,
                    )
                    intent.putExtra("EXTRA_EVENT_ID", fragment.eventID)
                    intent.putExtra("EXTRA_EVENT_NAME", fragment.meetingDetails?.meetingName)
                    fragment.secondLauncher.launch(intent)
                } else {
                    val intent = Intent()
                    intent.putExtra("EXTRA_CHANGE_DATE_SAVE", fragment.meetingDetails)
                    // The calling activity receives result code 101 with the meeting details under
                    // EXTRA_CHANGE_DATE_SAVE; finish() follows so that the result is delivered.
                    fragment.activity?.setResult(101, intent)
                    fragment.activity?.finish()
                }
            }

            // Submit the updated booking
            3 -> {
                // Progress is shown before the request is sent, and nothing in this branch hides
                // it again.
                fragment.progressView.showSafely()
                // The user's email serves as organizer, bookedBy and bookedFor. Attendees are sent
                // only by email, and the room is referenced by poiID with type "pois". Times,
                // name, floor and calendar resource come from meetingDetails and are null if it is
                // unset, and source is always "room-display".
                fragment.addMeetingRoomViewModel.submitBooking(
                    OrganizerData(email = fragment.userEmail.toString()),
                    BookMeetingRoomConfiguration2(
                        data =
                        RequestData2(
                            relationships =
                            RequestRelationships2(
                                attendees =
                                RequestAttendees2(
                                    data =
                                    fragment.attendees
                                        .map { WsaAttendeesData(it.email) },
                                ),
                                poi =
                                RequestPoi2(
                                    data =
                                    RequestPoiData2(
                                        id = fragment.meetingDetails?.poiID,
                                        type = "pois",
                                    ),
                                ),
                            ),
                            attributes =
                            RequestAttributes2(
                                bookedFrom = fragment.meetingDetails?.bookedFrom,
                                bookedUntil = fragment.meetingDetails?.bookedUntil,
                                calendarEventName = fragment.meetingDetails?.meetingName,
                                floorUuid = fragment.meetingDetails?.floorUuid,
                                bookedBy = fragment.userEmail,
                                bookedFor = fragment.userEmail,
                                calendarResourceId = fragment.meetingDetails?.poiEmail,
                                source = "room-display",
                            ),
                        ),
                    ),
                    ActionHandler(WorkspaceRepository(WorkspaceRepository()), 8),
                    AnalyticsScreenName.editMeetingRoomScreen,
                )
            }

            // Type 4 and the else branch do the same thing and open the add-meeting-room screen.
            4 -> {
                fragment.openAddMeetingRoom()
            }

            // Ask for confirmation before deleting the booking
            5 -> {
                // A dialog is only built when none exists or the existing one is not showing, so
                // repeated taps cannot stack several confirmation dialogs.
                if (fragment.confirmDialog == null ||
                    fragment.confirmDialog!!.dialog == null ||
                    !fragment.confirmDialog!!.dialog!!.isShowing
                ) {
                    val title =
                        fragment.getString(R.string.delete_booking_title)
                    val desc =
                        fragment.getString(R.string.delete_booking_desc)
                    val yes = fragment.getString(R.string.yes_cancel)
                    val no = fragment.getString(R.string.no_cancel)
                    val messageDialog = MessageDialogFragment.newInstance(title, desc, yes, no)
                    fragment.confirmDialog = messageDialog
                    // Dialog listener type 0 makes a confirming tap request the booking's deletion
                    // by event id.
                    messageDialog.listener =
                        EditRoomDialogListener(
                            fragment,
                            0,
                        )
                    // Throws when the fragment has no activity, because of the !! on
                    // supportFragmentManager.
                    messageDialog.show(fragment.activity?.supportFragmentManager!!, "b")
                }
            }

            else -> {
                fragment.openAddMeetingRoom()
            }
        }
    }
}
