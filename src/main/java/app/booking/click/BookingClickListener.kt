/*
 * Handles taps on the week schedule's booking controls, with the behaviour chosen by code: 0 opens
 * a list of start times, 1 turns the selected date and slots into meeting details and moves on,
 * and any other code opens a list of end times. It reads label lists, selected indices, the date,
 * room fields and eventStore from the WeekScheduleFragment. BookingResultCallback updates those
 * indices when a list returns.
 */
package app.booking.click

import android.app.Activity
import android.content.Intent
import android.view.View
import app.analytics.EventDetails
import app.booking2.toUtcIsoString
import app.logging.LogService
import app.parcel.MeetingDetailsUI
import app.ui.BaseContainer
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsEditActivity
import com.rensabex.li.interactworkspace.selectionlist.activity.SelectionListActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BookingClickListener(val fragment: WeekScheduleFragment, val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {

        when(code) {
            0 -> {
                // The label list and the current index go out under the same EXTRA_ITEM_SELECTED
                // key that BookingResultCallback's code 0 reads back into selectedSlotIndex.
                val intent = Intent(fragment.activity, SelectionListActivity::class.java)
                intent.putStringArrayListExtra("EXTRA_ITEMS_LIST", ArrayList(fragment.startTimeLabels))
                intent.putExtra("EXTRA_ITEM_SELECTED", fragment.selectedSlotIndex)
                intent.putExtra("EXTRA_TOOLBAR_TITLE", 2132017685)
                fragment.eventLauncher.launch(intent)
            }

            1 -> {
                BaseContainer.prepareTracking()
                WSAApplication.trackEvent(EventDetails("Continue Button Clicked In Calendar Meeting Room Booking Screen", null))
                // Logging runs on a fresh scope with no dispatcher given, so it uses the default
                // dispatcher and is not cancelled with the fragment.
                CoroutineScope(Job()).launch {
                    LogService.w(
                        "MeetingRoomScheduleFragment",
                        "Continue button clicked"
                    )
                }

                // Start labels carry only hours and minutes, so ":00" is appended before
                // conversion: a label of 09:30 becomes 09:30:00 on selectedDate, then a UTC ISO
                // string.
                val from = toUtcIsoString(
                    fragment.selectedDate,
                    "${fragment.startTimeLabels[fragment.selectedSlotIndex]}:00"
                )
                // An end label of 24:00 is not a valid time of day, so it becomes 00:00:00 on the
                // day after selectedDate; any other label stays on selectedDate.
                val until = if (fragment.endTimeLabels[fragment.selectedEndIndex] == "24:00") {
                    val nextDay = fragment.selectedDate.plusDays(1)
                    toUtcIsoString(nextDay, "00:00:00")
                } else {
                    toUtcIsoString(fragment.selectedDate, "${fragment.endTimeLabels[fragment.selectedEndIndex]}:00")

                }

                val context = fragment.requireContext()
                val selectedMeetingDate = fragment.selectedDate
                val todayDate = LocalDate.now()
                val tomorrowDate = todayDate.plusDays(1)
                // Today and tomorrow get fixed strings, and other dates use the d MMM pattern, so
                // day 5 of March shows as 5 Mar.
                val selectedDate = when (selectedMeetingDate) {
                    todayDate -> context.getString(2132017713)
                    tomorrowDate -> context.getString(2132017715)
                    else -> {
                        val formatter = DateTimeFormatter.ofPattern("d MMM")
                        selectedMeetingDate.format(formatter)
                    }
                }


                // The displayed range comes from the text the two views currently show, not from
                // the label lists, and a shown 24:00 is displayed as 00:00 to match until.
                val startTime = fragment.binding.mapView.text
                val endTime = fragment.binding.subtitleView.text
                val timeRange = "$startTime - ${ if(endTime == "24:00")"00:00" else endTime}"
                val id = fragment.poiId
                val email = fragment.poiEmail
                val room = fragment.poiName
                val meetingName  = "${fragment.userDataViewModel.showName}'s meeting"

                val meetingDetails = MeetingDetailsUI(
                    id = id,
                    email = email,
                    name = room,
                    room = room,
                    bookedFrom = from,
                    bookedUntil = until,
                    displayDate = selectedDate,
                    displayTime = timeRange,
                    subject = meetingName,
                    attendees = mutableListOf(),
                    floorUuid = fragment.floorUuid
                )

                // When an eventStore exists, its times and display strings are overwritten and its
                // other fields are kept, and it is sent on in place of the freshly built details.
                fragment.eventStore?.apply {
                    bookedFrom = from
                    bookedUntil = until
                    displayDate = meetingDetails.displayDate
                    displayTime = meetingDetails.displayTime
                }

                // Without patchRequired the details go to the edit screen; with it the fresh
                // details, not eventStore, are returned to the calling activity, which then
                // finishes.
                if (!fragment.patchRequired) {
                    val intent = Intent(
                        fragment.context,
                        ScheduleBookingDetailsEditActivity::class.java
                    ).apply {
                        putExtra("EXTRA_MEETING_DETAILS_UI", fragment.eventStore ?: meetingDetails)
                        putExtra("PATCH_REQUIRED", false)
                    }
                    fragment.floorLauncher.launch(intent)
                } else {
                    val resultIntent = Intent().apply {
                        putExtra("EXTRA_MEETING_DETAILS_UI", meetingDetails)
                    }
                    fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    fragment.activity?.finish()
                }

            }

            else -> {
                // Mirrors code 0 for end times: the index goes out as EXTRA_ITEM_SELECTED, and
                // BookingResultCallback's code 1 stores it in selectedEndIndex.
                val intent = Intent(fragment.activity, SelectionListActivity::class.java)
                intent.putStringArrayListExtra("EXTRA_ITEMS_LIST", ArrayList(fragment.endTimeLabels))
                intent.putExtra("EXTRA_ITEM_SELECTED", fragment.selectedEndIndex)
                intent.putExtra("EXTRA_TOOLBAR_TITLE", 2132017333)
                fragment.emailLauncher.launch(intent)
            }
        }
    }
}
