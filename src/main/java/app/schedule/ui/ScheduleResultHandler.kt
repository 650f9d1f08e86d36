/*
 * Reacts to Resource results for the schedule screen, branching on the mode fixed at construction.
 * The external-login path toggles the progress and content layouts, stores the returned email in
 * preferences, schedules a CalendarScrollTask and loads events when an external token exists. The
 * booking-detail path turns meeting room bookings into EventUI entries in fragment.events,
 * refreshes weekView, scrolls it to 8 o'clock and dismisses the fragment's progressView.
 */
package app.schedule.ui

import com.rensabex.li.interactworkspace.R
import android.view.View
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.booking2.ResultStatus
import app.booking2.findAttendeeResponse
import app.booking2.formatTime
import app.booking2.toZonedDateTime
import app.error.WsaErrorHandler
import app.meetingroom.GetMeetingRoomBookingDetail2
import app.secure.EncryptedSecureStorageWrapper
import app.parcel.EventUI
import app.parcel.RsvpStatus
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment
import logging.logEvent
import wsa2.WsaExchangeLoginModel

/**
 * A plain function object, so it can be passed wherever an (Any?) -> Unit callback is expected.
 */
class ScheduleResultHandler(
    private val fragment: ScheduleFragment,
    private val mode: Int,
) : (Any?) -> Unit {

    /**
     * Re-read on each access; throws once the fragment's binding is null.
     */
    private val binding get() = fragment.binding!!

    // mode 0 handles the external login result, any other mode the meeting room booking details
    override fun invoke(value: Any?) {
        // Throws if value is null or not a Resource.
        val resource = value as Resource<*>
        when (mode) {
            0 -> handleExternalLogin(resource)
            else -> handleBookingDetail(resource)
        }
    }

    private fun handleExternalLogin(it: Resource<*>) {
        when (it.status) {
            ResultStatus.LOADING -> {
                logEvent("ScheduleFragment", "Loading")
                binding.progressLayout.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE
            }
            // An error hides the progress layout, shows the content and displays the error message.
            ResultStatus.ERROR -> {
                val errorCode = it.errorCode
                logEvent("ScheduleFragment", "Error- - $errorCode")

                val errorMessage = WsaErrorHandler(5).getMessageResId(errorCode)
                binding.progressLayout.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
                // errorCode, possibly null, goes to WsaErrorHandler together with the activity and
                // coordinatorLayout.
                WsaErrorHandler(5).handleError(fragment.requireActivity(), binding.coordinatorLayout, errorCode)
            }

            ResultStatus.SUCCESS -> {
                logEvent("ScheduleFragment", "External Login success")
                val exchangeData = it.data as WsaExchangeLoginModel?
                fragment.userEmail = exchangeData?.email
                // A missing email is stored as an empty string, not removed.
                WSAApplication.getPreference().putString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL, fragment.userEmail ?: "")

                binding.progressLayout.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE

                // Posted rather than run now, so the scroll happens on a later pass of the view's
                // message queue, after this handler has returned.
                binding.weekCalendarView.post(CalendarScrollTask(fragment))
                if (EncryptedSecureStorageWrapper.getExternalToken() != "") {
                    fragment.loadEvents()
                }
            }
        }
    }

    private fun handleBookingDetail(resource: Resource<*>) {
        val status = resource.status
        if (status == ResultStatus.SUCCESS) {
            logEvent("ScheduleFragment", "getMeetingRoomBookingDetail Success")
            // A null detail, null data or empty list shows emptyView instead.
            val detail = resource.data as GetMeetingRoomBookingDetail2?
            val bookings = detail?.data
            if (bookings != null && bookings.isNotEmpty()) {
                binding.emptyView.visibility = View.GONE
                // Bookings are appended to the fragment's list; only the error branch below clears
                // it.
                val events = fragment.events
                bookings.map { booking ->
                    val event = booking.attributes
                    // The attendee responses, as text, are passed with calendarResourceId (empty
                    // if missing) to findAttendeeResponse to get the RSVP status.
                    val attendees = event?.attendeeResponses.toString()
                    val rsvpStatus = findAttendeeResponse(attendees, event?.calendarResourceId ?: "")
                    val start = event?.bookedFrom
                    val end = event?.bookedUntil
                    // Bookings lacking either start or end are skipped without notice.
                    if (start != null && end != null) {
                        val startText = formatTime(start)
                        val endText = formatTime(end)
                        val startZoned = toZonedDateTime(start)
                        val endZoned = toZonedDateTime(end)
                        // Each part is read from the zoned times: a booking from 9:30 to 10:15
                        // passes hours 9 and 10 and minutes 30 and 15; an accepted RSVP selects
                        // one pair of resource values, any other status the other pair.
                        events.add(
                            EventUI(
                                booking.dataId ?: "Unknown",
                                event?.calendarEventName ?: "Unknown",
                                "$startText - $endText",
                                startZoned.dayOfMonth,
                                endZoned.dayOfMonth,
                                startZoned.hour,
                                endZoned.hour,
                                startZoned.minute,
                                endZoned.minute,
                                startZoned.monthValue,
                                endZoned.monthValue,
                                startZoned.year,
                                endZoned.year,
                                if (rsvpStatus == RsvpStatus.ACCEPTED) 2131099711 else 2131099712,
                                if (rsvpStatus == RsvpStatus.ACCEPTED) 2131099713 else 2131099714,
                            )
                        )
                    }
                }
                // One refresh after all additions.
                binding.weekView.notifyDatasetChanged()
            } else {
                binding.emptyView.visibility = View.VISIBLE
            }
            // Runs whether or not bookings were found; other statuses such as LOADING do nothing
            // in this mode.
            binding.weekView.goToHour(8.0)
            fragment.progressView.dismissDialog()
        } else if (status == ResultStatus.ERROR) {
            // Clearing removes previously shown bookings before the error is reported.
            fragment.events.clear()
            binding.weekView.notifyDatasetChanged()
            binding.weekView.goToHour(8.0)
            fragment.progressView.dismissDialog()
            val errorCode = resource.errorCode
            WsaErrorHandler(5).handleError(fragment.requireActivity(), binding.coordinatorLayout, errorCode)
            logEvent("ScheduleFragment", "getMeetingRoomBookingDetail Error with error code - $errorCode")
        }
    }
}
