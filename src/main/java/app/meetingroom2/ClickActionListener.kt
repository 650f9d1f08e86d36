/*
 * Handles clicks for a MeetingRoomFragment, with the behaviour chosen by the action code given at
 * construction. Code 0 opens the add-guests screen through the fragment's launcher, passing the
 * current attendees. Any other code builds a booking request from the fragment's fields and
 * submits it through the fragment's view model. Every field is read from the owner at click time,
 * so the request reflects the fragment state at the moment of the click.
 */
package app.meetingroom2

import app.booking2.toUtcIsoDateTime
import app.booking2.toZonedDateTime
import quickbook.QuickBookUi
import app.map.ActionHandler
import app.meetingroom.BookMeetingRoomConfiguration2
import app.meetingroom.RequestAttendees2
import app.meetingroom.RequestAttributes2
import app.meetingroom.RequestData2
import app.meetingroom.RequestPoi2
import app.meetingroom.RequestPoiData2
import app.meetingroom.RequestRelationships2
import app.meetingroom.OrganizerData
import app.meetingroom.WsaAttendeesData
import app.repository.WorkspaceRepository
import app.analytics.AnalyticsScreen
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingAddGuestsActivity

import android.content.Intent
import android.view.View

import java.util.ArrayList

class ClickActionListener(val owner: MeetingRoomFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Only 0 is treated specially, so every other action value, including negative ones,
        // submits a booking.
        when (action) {
            0 -> {
                val intent = Intent(
                    owner.context,
                    ScheduleBookingAddGuestsActivity::class.java
                )
                // Wrapping in a new ArrayList passes a snapshot, so later changes to
                // owner.attendees do not alter the extra.
                intent.putExtra(
                    "EXTRA_ATTENDEES_LIST", ArrayList(owner.attendees)
                )
                // The result is delivered to whatever callback the fragment registered for
                // addGuestsLauncher.
                owner.addGuestsLauncher.launch(intent)
            }

            else -> {
                // The progress dialog is dismissed before the request is built, not after it
                // completes.
                owner.progressView.dismissDialog()
                // startTime is parsed, reduced to a local date-time and formatted again; the end
                // is then computed from that normalized string, not from the raw startTime. For
                // example, if durationOptions[selectedIndex].minutes is 30, the end is 30 minutes
                // after the start. A null entry or an out-of-range selectedIndex throws before
                // anything is submitted.
                val startDate: String =
                    toUtcIsoDateTime(toZonedDateTime(owner.startTime).toLocalDateTime())
                // End time is derived from the normalized start plus the chosen duration
                val endDate =
                    toUtcIsoDateTime(toZonedDateTime(startDate).toLocalDateTime()
                        .plusMinutes((owner.durationOptions as List<QuickBookUi?>)[owner.selectedIndex]!!.minutes
                            .toLong()))

                // Only the email of each attendee is sent; an empty attendee list produces an
                // empty list in the request.
                val attendeesList = owner.attendees.map { attendee ->
                    WsaAttendeesData(attendee.email)
                }
                // organizerEmail fills two attribute slots as well as OrganizerData; the room
                // reference is typed with the literal "pois", and the last attribute is always
                // null here.
                owner.addMeetingRoomViewModel.submitBooking(
                    OrganizerData(owner.organizerEmail.toString()),
                    BookMeetingRoomConfiguration2(
                        RequestData2(
                            RequestRelationships2(
                                RequestAttendees2(attendeesList),
                                RequestPoi2(
                                    RequestPoiData2(
                                        "pois",
                                        owner.selectedPoiId
                                    )
                                )
                            ),
                            RequestAttributes2(
                                startDate,
                                endDate,
                                owner.meetingTitle,
                                owner.floorUuid,
                                owner.organizerEmail,
                                owner.organizerEmail,
                                owner.selectedPoiEmail,
                                null
                            )
                        )
                    ),
                    ActionHandler(
                        WorkspaceRepository(), 8
                    ),
                    AnalyticsScreen.bookNowScreen
                )

            }
        }
    }
}
