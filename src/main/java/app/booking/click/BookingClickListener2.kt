/*
 * Turns a click into one booking action on a meeting-details fragment, picked by the integer given
 * at construction. Every branch reads its data from the fragment (event id, times, attendees,
 * floor, booking record) and either calls back into the fragment, opens a confirmation dialog, or
 * builds an Intent and starts it directly or through one of the fragment's activity-result
 * launchers. No state is kept between clicks except the dialog stored on the fragment, which
 * blocks a second cancel dialog.
 */
package app.booking.click

import android.content.Intent
import android.view.View
import calendar.Analytics
import app.location.AppCallbacks
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.AddMeetingRoomActivity
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsAllGuestsActivity
import app.projectselection2.ProjectSelectionState
import tracking.EventTracker
import ui.dialog2.MessageDialogFragment

/**
 * The action is fixed for the listener's lifetime: 0 removes, 1 asks to cancel, 2 opens the map, 3
 * lists guests, 4 to 6 send an RSVP, 7 shows room details, and any other value opens the edit
 * screen.
 */
class BookingClickListener2 constructor(val fragment: MeetingDetailsFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Unlike action 1, this removes the booking at once with no confirmation dialog.
            0 -> fragment.removeBooking(fragment.eventId)
            1 -> {
                Analytics.getInstance()
                hashMapOf("Booking Id" to fragment.eventId).apply {
                    Analytics.logEvent(
                        "Cancel Event Clicked",
                        this
                    )
                }
                // The analytics event above is logged even when this returns, so repeated taps
                // while a dialog is open are still counted.
                if (fragment.loadingHelper?.dialog?.isShowing == true) {
                    return
                }
                val messageDialog =
                    MessageDialogFragment.newInstance(
                        fragment.getString(R.string.cancel_event),
                        fragment.getString(R.string.cancel_meeting_msg),
                        fragment.getString(R.string.yes_remove),
                        fragment.getString(R.string.no_keep)
                    )
                // Storing the dialog on the fragment is what lets the check above see it as
                // showing on the next tap.
                fragment.loadingHelper = messageDialog
                messageDialog.listener =
                    AppCallbacks(fragment, 18)
                // The non-null assertion throws if the fragment is no longer attached to an
                // activity.
                messageDialog.show(fragment.activity!!.supportFragmentManager, "b")
            }
            2 -> {
                EventTracker.track("Direction Button Clicked", null)
                val building = ProjectSelectionState.findBuildingByFloorId(fragment.organizer)
                val isCheetahEnabled =
                    building?.attributes?.metadata?.cheetahDynamicFenteLin == true
                // Directions show only when the booking's building has dynamic fentelin enabled
                // and is also the selected building. A null building gives false.
                val showDirections =
                    isCheetahEnabled && building?.id == ProjectSelectionState.getSelectedBuilding()?.id

                val intent = Intent(fragment.context, CommonMapActivity::class.java)
                // The booking record goes in a one-element list because the map screen reads a
                // list of points of interest.
                intent.putParcelableArrayListExtra(
                    "EXTRA_POI_DETAILS_UI_MODEL_LIST",
                    arrayListOf(
                        fragment.bookingRecord
                    )
                )
                var mapUrl = fragment.selectedFloor?.attributes?.layout?.url
                // The guard leaves URLs that already contain runtime-service unchanged, so the
                // rewrite is applied at most once.
                if (!mapUrl.isNullOrEmpty() && !mapUrl.contains("runtime-service")) {
                    // Switch to the runtime-service path and insert the api-service host prefix after the scheme
                    val serviceUrl = mapUrl.replace("runtime", "runtime-service")
                    mapUrl = serviceUrl.substring(0, 8) + "api-service." + serviceUrl.substring(8)
                }
                intent.putExtra(
                    "EXTRA_MAP_URL",
                    mapUrl
                )

                // A missing layout sends an empty list, not null.
                intent.putExtra(
                    "EXTRA_REFERENCE_POINTS",
                    ArrayList(
                        fragment.selectedFloor?.attributes?.layout?.referencePoints ?: ArrayList()
                    )
                )
                // The height extra is a nullable Double, so it is null when the floor or its
                // layout is missing.
                intent.putExtra(
                    "EXTRA_HEIGHT",
                    fragment.selectedFloor?.attributes?.layout?.height?.toDouble()
                )
                intent.putExtra("FLOOR_UUID", fragment.organizer)
                intent.putExtra("EXTRA_IS_POI_CLICKABLE", false)
                intent.putExtra("EXTRA_SHOW_DIRECTIONS", showDirections)

                // Started through the fragment's floor picker launcher, so any result comes back
                // to the fragment.
                fragment.floorPickerLauncher.launch(intent)
            }
            3 -> {
                val intentObj = Intent(
                    fragment.context,
                    ScheduleBookingDetailsAllGuestsActivity::class.java
                )
                // The attendees are copied into a new ArrayList because this extra must be an
                // ArrayList.
                intentObj.putParcelableArrayListExtra(
                    "EXTRA_ATTENDEES_LIST",
                    ArrayList(fragment.attendees)
                )
                fragment.startActivity(intentObj)
            }
            4 -> {
                EventTracker.track("Accept RSVP Button Clicked", null)
                // Actions 4, 5 and 6 differ only in the tracked event name and the status string,
                // accept, decline or tentative, passed with the same event id.
                fragment.updateBooking("accept", fragment.eventId)
            }
            5 -> {
                EventTracker.track("Decline RSVP Button Clicked", null)
                fragment.updateBooking("decline", fragment.eventId)
            }
            6 -> {
                EventTracker.track("Maybe RSVP Button Clicked", null)
                fragment.updateBooking("tentative", fragment.eventId)
            }
            7 -> {
                val intent: Intent = Intent(
                    fragment.activity, PoiDetailsActivity::class.java
                )
                intent.putExtra("EXTRA_POI_DETAILS", fragment.bookingRecord)
                intent.putExtra(
                    "FLOOR_UUID",
                    fragment.selectedFloor?.id
                )

                // The floor id comes from the selected floor, while action 2 sends the organizer
                // value as FLOOR_UUID.
                fragment.roomPickerLauncher.launch(intent)

            }
            else -> {
                val intent =
                    Intent(fragment.requireActivity(), AddMeetingRoomActivity::class.java)
                // PATCH_REQUIRED tells the add-room screen to edit this existing event, identified
                // by the event id below, rather than create a new one.
                intent.putExtra("PATCH_REQUIRED", true)
                intent.putExtra("EXTRA_EVENT_ID", fragment.eventId)
                intent.putExtra(
                    "EXTRA_ATTENDEES_LIST",
                    ArrayList(fragment.attendees)
                )
                intent.putExtra("EXTRA_EVENT_NAME", fragment.defaultSubject)
                intent.putExtra("EXTRA_BOOKED_FROM", fragment.startTime)
                intent.putExtra("EXTRA_BOOKED_UNTIL", fragment.endTime)
                intent.putExtra("EXTRA_FLOOR_UUID", fragment.organizer)
                // The current subject, times, attendees and floor are passed so the edit screen
                // opens prefilled.
                fragment.guestPickerLauncher.launch(intent)
            }
        }
    }
}
