/*
 * Receives results from screens that the edit-meeting-room fragment launches, handling each by
 * type: 0 takes an updated guest list, 1 takes new booking times, and any other type passes
 * success up and closes the activity. Results other than RESULT_OK are ignored in every branch.
 */
package app.booking.click

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.parcel.GuestDetailUI
import app.parcel.MeetingDetailsUI
import java.util.ArrayList

class EditRoomResultCallback(private val fragment: EditMeetingRoomFragment, private val type: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            // Updated guest list
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // A missing intent or extra yields an empty list, so an OK result without the
                    // extra clears all guests.
                    val attendeesList =
                        result.data?.getParcelableArrayListExtra<GuestDetailUI>(
                            "EXTRA_UPDATED_GUESTS_LIST",
                        )
                            ?: ArrayList()
                    // fragment.attendees keeps the unpacked list itself, while meetingDetails and
                    // the adapter each get their own copy, so later edits to one of the three
                    // lists do not show in the others.
                    fragment.attendees = attendeesList

                    val newAttendees = attendeesList.toMutableList() // Create a mutable copy
                    fragment.meetingDetails?.attendeesList = ArrayList(newAttendees)
                    fragment.guestDetailsListAdapter.setItems(newAttendees)
                }
            }

            // Updated date and time
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val meetingUI =
                        result.data?.getParcelableExtra<MeetingDetailsUI>("EXTRA_MEETING_DETAILS_UI")
                    // Missing values become empty strings. The title reads date • time:
                    // displayDate "Tue 4" and displayTime "10:00 - 11:00" give "Tue 4 • 10:00 -
                    // 11:00", and a result without the extra gives " • ".
                    fragment.meetingDetails?.bookedFrom = meetingUI?.bookedFrom ?: ""
                    fragment.meetingDetails?.bookedUntil = meetingUI?.bookedUntil ?: ""
                    with(fragment) {
                        binding!!.titleView.text =
                            "${meetingUI?.displayDate ?: ""} • ${meetingUI?.displayTime ?: ""}"
                    }
                }
            }

            // Type 2 and the else branch behave alike: an OK result is forwarded as RESULT_OK with
            // an empty intent, and the activity finishes.
            2 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = Intent()
                    fragment.activity?.setResult(Activity.RESULT_OK, intent)
                    fragment.activity?.finish()
                }
            }

            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val intent = Intent()
                    fragment.activity?.setResult(Activity.RESULT_OK, intent)
                    fragment.activity?.finish()
                }
            }
        }
    }
}
