/*
 * Takes a Resource result and, depending on the kind fixed at construction, updates a
 * MeetingDetailsFragment's views and fields. Kind 0 handles an RSVP update, kind 1 fills the whole
 * details screen from a meeting-room booking response, and any other kind handles a cancellation,
 * finishing the activity on success. Each branch acts only on SUCCESS or ERROR, so any other
 * status does nothing. On either outcome a branch dismisses the fragment's progress dialog and
 * sends a LogEvent from a new coroutine scope. On error it passes the error code to a
 * WsaErrorHandler, with calendarView as the host view. The fragment's binding must be non-null
 * whenever a branch touches views, since every view access uses !!.
 */
package bookingdetails

import android.graphics.Paint
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.booking2.ResultStatus
import app.booking.click.BookingClickListener2
import app.booking.click.MeetingDetailsFragment
import app.booking2.findAttendeeResponse
import app.booking2.formatTime
import app.booking2.relativeDayLabel
import app.booking2.SnackbarUtils.showSnackbar
import android.widget.TextView
import app.error.WsaErrorHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogEvent
import app.parcel.GuestDetailUI
import app.parcel.RsvpStatus
import app.poi.catalog.PoiCategory
import app.poi.catalog.PoiIcon
import app.poi.catalog.PoiType
import app.poi.catalog.PoiTypeTable
import app.poi.model3.AmenitiesItem
import app.poi.model3.PoiDetailsUiModel
import app.location.SortComparator
import wsa.WsaMeetingRoomBookingInfoApiResponse

/**
 * Implements Function1 directly, so an instance can be passed anywhere a (Resource<*>) -> Unit
 * function is expected; kind decides which of the three handlers runs.
 */
class FragmentObserver(
    private val fragment: MeetingDetailsFragment,
    private val kind: Int
) : Function1<Resource<*>, Unit> {
    /**
     * Dispatches on kind: 0 and 1 have their own branches, and every other value, negative ones
     * included, takes the cancellation branch.
     */
    override fun invoke(arg: Resource<*>) {
        when (kind) {
            0 -> {
                val result = arg
                val _success = ResultStatus.SUCCESS
                if (result.status == _success) {
                    // The scope gets a fresh Job, so the log send is not tied to the fragment's
                    // lifecycle and keeps running if the screen closes.
                    CoroutineScope(Job()).launch {
                        LogEvent(
                            "ScheduleBookingDetailsFragment",
                            "updateEventRsvp Success"
                        ).send()
                    }
                    // Hides the RSVP row once a response has been accepted; the booking-info
                    // branch shows this row only when the user's own response is NONE.
                    fragment.binding!!.bottomRow.setVisibility(View.GONE)
                    showSnackbar(
                        fragment.requireActivity(),
                        fragment.binding!!.calendarView as CoordinatorLayout,
                        fragment.getString(R.string.rsvp_successful_msg),
                        1
                    )
                    fragment.progressView.dismissDialog()

                } else if (result.status == ResultStatus.ERROR) {
                    // The dialog is dismissed before the error handler runs, so any message it
                    // shows is not covered by the progress view.
                    fragment.progressView.dismissDialog()
                    WsaErrorHandler(7).handleError(
                        fragment.requireActivity(),
                        fragment.binding!!.calendarView as CoordinatorLayout,
                        result.errorCode
                    )
                    CoroutineScope(Job()).launch {
                        LogEvent(
                            "ScheduleBookingDetailsFragment",
                            "updateEventRsvp Error with error code - " + result.errorCode
                        ).send()
                    }
                }
            }
            1 -> {
                val result = arg
                if (result.status == ResultStatus.SUCCESS) {
                    CoroutineScope(Job()).launch {
                        LogEvent(
                            "ScheduleBookingDetailsFragment",
                            "getMeetingRoomBookingInfo Success"
                        ).send()
                    }
                    // Dismissed before the data is read, so the dialog also closes when the
                    // response data is null and nothing else in this branch runs.
                    fragment.progressView.dismissDialog()
                    (result.data as WsaMeetingRoomBookingInfoApiResponse?)?.let { resData ->
                        val attrs = resData.meetingRoomData.attributes
                        val relationships = resData.meetingRoomData.relationships
                        val includedData = resData.included

                        // Each field falls back to "" when attrs, relationships or the value
                        // itself is null, so later string comparisons never meet null.
                        fragment.organizer = attrs?.floorUuid ?: ""
                        fragment.roomName = attrs?.calendarResourceId ?: ""
                        fragment.location = attrs?.calendarResourceName ?: ""
                        fragment.meetingId = relationships?.poi?.data?.id ?: ""

                        val floorList = includedData?.floors ?: emptyList()
                        // Matches against the value just stored in fragment.organizer;
                        // selectedFloor is null when floors is missing or no id matches.
                        fragment.selectedFloor =
                            floorList.find { it.id == fragment.organizer }
                        // The signed-in user's email; it is compared with bookedFor below to
                        // decide which controls only the booker sees.
                        val organizerEmail = WSAApplication.preferences().getString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL)

                        // let is called without ?. so a null name still reaches isNullOrEmpty;
                        // both null and "" become "(No Subject)".
                        fragment.defaultSubject = attrs?.calendarEventName.let {
                            if (it.isNullOrEmpty()) {
                                "(No Subject)"
                            } else {
                                it
                            }
                        }
                        (fragment.binding!!.detailsView as TextView).text = fragment.defaultSubject

                        // The raw strings are kept on the fragment; only the formatted copies are
                        // displayed, as "<day> • <start> - <end>".
                        fragment.startTime = attrs?.bookedFrom ?: ""
                        fragment.endTime = attrs?.bookedUntil ?: ""
                        val startTimeSt =
                            formatTime(attrs?.bookedFrom ?: "")
                        // Reads fragment.endTime, which holds the same value as attrs?.bookedUntil
                        // ?: "" set just above.
                        val endTimeSt = formatTime(fragment.endTime)
                        val dateSt =
                            relativeDayLabel(fragment.requireContext(), attrs?.bookedFrom ?: "")
                        (fragment.binding!!.actionsRow as TextView).text =
                            "$dateSt \u2022 $startTimeSt - $endTimeSt"
                        // Text priority: the name of the included POI whose id matches the
                        // relationship's POI id, then calendarResourceName, then "Meeting room"
                        // when that is empty.
                        val locationText =
                            includedData?.pois?.find {
                                it.poisID == (relationships?.poi?.data?.id ?: "")
                            }?.poisAttributes?.name ?: fragment.location.ifEmpty {
                                "Meeting room"
                            }
                        (fragment.binding!!.optionOne as TextView).text = locationText

                        // The responses arrive as "{key=value, ...}" text and are split into key/value pairs
                        val responses = attrs?.attendeeResponses?.toString() ?: ""
                        // Example: "{k1=ACCEPTED, k2=DECLINED}" loses its braces, splits on commas
                        // and then on "=", giving [k1, ACCEPTED] and [k2, DECLINED] before
                        // sorting. Text shorter than two characters yields null, while "{}" yields
                        // one pair holding only "".
                        val items = if (responses.length > 1) {
                            responses.substring(1, responses.length - 1).split(",").map {
                                it.trim().split("=")
                            }.sortedWith(SortComparator(7))
                        } else {
                            null
                        }
                        // bookedFor is matched against contact ids to tag the organizer and
                        // against the stored user email for the permission checks below.
                        val organizerEmailId = attrs?.bookedFor ?: ""

                        // Contacts are paired with the sorted response pairs by position only, so
                        // index i of each list must describe the same person. When pairs run out,
                        // getOrNull gives a NONE status and an empty email. UNKNOWN and any
                        // unrecognised value both map to NONE. A null contacts list gives an empty
                        // mutable list.
                        fragment.attendees = includedData?.contacts?.mapIndexed { i, d ->
                            val rsvpEnum = when (items?.getOrNull(i)?.getOrNull(1)) {
                                "ACCEPTED" -> RsvpStatus.ACCEPTED
                                "UNKNOWN" -> RsvpStatus.NONE
                                "DECLINED" -> RsvpStatus.DECLINED
                                "NEEDS_ACTION" -> RsvpStatus.DID_NOT_RESPOND
                                "TENTATIVE" -> RsvpStatus.TENTATIVE
                                else -> RsvpStatus.NONE
                            }
                            // Arguments in order: display name ("Unknown" when missing), surname,
                            // given name, an "Organizer" tag when the contact id equals bookedFor,
                            // the mapped status, the response key at the same index, and an empty
                            // string.
                            GuestDetailUI(
                                d.attributes?.displayName ?: "Unknown",
                                d.attributes?.surname,
                                d.attributes?.givenName,
                                if (d.id == organizerEmailId) "Organizer" else "",
                                rsvpEnum,
                                items?.getOrNull(i)?.getOrNull(0) ?: "",
                                "",
                            )
                        }?.sortedWith(SortComparator(8))?.toMutableList() ?: mutableListOf()
                        // The size > 3 check already implies a non-empty list; the switch appears
                        // only when the list is cut below.
                        if (fragment.attendees.isNotEmpty() && fragment.attendees.size > 3) {
                            fragment.binding!!.switchOne.setVisibility(View.VISIBLE)
                        } else {
                            fragment.binding!!.switchOne.setVisibility(View.GONE)
                        }
                        // With more than three attendees only the first three are handed over, as
                        // a subList view of fragment.attendees rather than a separate list.
                        if (fragment.attendees.size > 3) {
                            fragment.guestDetailsListAdapter.setItems(fragment.attendees.subList(0, 3))
                        } else {
                            fragment.guestDetailsListAdapter.setItems(fragment.attendees)
                        }

                        // A cancelled booking always shows the cancelled label with listener 0.
                        // Otherwise the cancel label uses listener 1 and is visible only when the
                        // signed-in user is the booker.
                        if (attrs?.cancelled == true) {
                            fragment.binding!!.titleView.text =
                                fragment.getString(R.string.details_cancelled_label)
                            fragment.binding!!.titleView.visibility = View.VISIBLE
                            fragment.binding!!.titleView.setOnClickListener(
                                BookingClickListener2(fragment,0)
                            )
                        } else {
                            fragment.binding!!.titleView.text =
                                fragment.getString(R.string.cancel_event)
                            if (organizerEmail == organizerEmailId) { 
                                fragment.binding!!.titleView.visibility = View.VISIBLE
                            } else {
                                fragment.binding!!.titleView.visibility = View.GONE
                            }
                            fragment.binding!!.titleView.setOnClickListener(
                                BookingClickListener2(fragment,1)
                            )
                        }
                        // When resourceResponses is null, toString() passes the text "null";
                        // roomName holds calendarResourceId, stored above.
                        fragment.bookingExtras = findAttendeeResponse(
                            attrs?.resourceResponses.toString(),
                            fragment.roomName
                        )
                        // The room's own response picks the button layout. DECLINED strikes
                        // through the location text by OR-ing the flag in, and the other cases AND
                        // it out. Clearing the flag matters because paint flags persist on the
                        // view between results.
                        when (fragment.bookingExtras) {
                            RsvpStatus.DECLINED -> {
                                fragment.binding!!.primaryButton.visibility = View.VISIBLE
                                fragment.binding!!.extraGroup.visibility = View.GONE
                                fragment.binding!!.optionTwo.visibility = View.VISIBLE
                                (fragment.binding!!.optionOne as TextView).paintFlags =
                                    (fragment.binding!!.optionOne as TextView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            }

                            RsvpStatus.TENTATIVE -> {
                                fragment.binding!!.primaryButton.visibility = View.GONE
                                fragment.binding!!.extraGroup.visibility = View.VISIBLE
                                fragment.binding!!.optionTwo.visibility = View.VISIBLE
                                (fragment.binding!!.optionOne as TextView).paintFlags =
                                    (fragment.binding!!.optionOne as TextView).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                            }

                            else -> {
                                // secondaryButton is set again below from the organizer check, so
                                // this hide lasts only for non-bookers or a declined room.
                                fragment.binding!!.secondaryButton.visibility = View.GONE
                                fragment.binding!!.primaryButton.visibility = View.GONE
                                fragment.binding!!.extraGroup.visibility = View.GONE
                                fragment.binding!!.optionTwo.visibility = View.VISIBLE
                                (fragment.binding!!.optionOne as TextView).paintFlags =
                                    (fragment.binding!!.optionOne as TextView).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                            }
                        }
                        // A cancelled value of null makes this false, so the RSVP row stays hidden
                        // unless the booking is known to be active and the user is not the booker.
                        val checkAttendee = attrs?.cancelled == false && organizerEmailId != organizerEmail

                        // Null when the user's email matches no attendee; null is not NONE, so in
                        // that case the row is hidden.
                        val checkAttendeeResponse =
                            fragment.attendees.find { it.email == organizerEmail }?.rsvp
                        if (checkAttendee) {
                            if (checkAttendeeResponse == RsvpStatus.NONE) {
                                fragment.binding!!.bottomRow.setVisibility(View.VISIBLE)
                            } else {
                                fragment.binding!!.bottomRow.setVisibility(View.GONE)
                            }
                        } else {
                            fragment.binding!!.bottomRow.setVisibility(View.GONE)
                        }
                        // invalidateOptionsMenu makes the activity rebuild its options menu after
                        // editEnabled changes.
                        fragment.editEnabled = organizerEmail == organizerEmailId
                        fragment.activity?.invalidateOptionsMenu()

                        // For the booker this overrides the earlier hide: the button shows unless
                        // the room declined.
                        if (organizerEmail == organizerEmailId) {
                            if (fragment.bookingExtras == RsvpStatus.DECLINED) {
                                fragment.binding!!.secondaryButton.visibility = View.GONE
                            } else {
                                fragment.binding!!.secondaryButton.visibility = View.VISIBLE
                            }
                        } else {
                            fragment.binding!!.secondaryButton.visibility = View.GONE
                        }

                        // Without a POI relationship, optionTwo and secondaryButton are hidden
                        // whatever was set above; headerRow is only ever shown here, for the
                        // booker, and never hidden in this code.
                        if (relationships?.poi?.data == null) {
                            fragment.binding!!.optionTwo.setVisibility(View.GONE)
                            fragment.binding!!.secondaryButton.visibility = View.GONE

                            if (fragment.editEnabled) {
                                fragment.binding!!.headerRow.visibility = View.VISIBLE
                            }
                        }

                        // bookingRecord becomes null when no included POI matches or the matched
                        // POI has no geoShape.
                        run {
                            val vm = fragment.addMeetingRoomViewModel
                            val poiUid = relationships?.poi?.data?.id ?: ""
                            val poiData = includedData?.pois?.find { it.poisID == poiUid }
                            val geoShape = poiData?.poisAttributes?.geoShape
                            fragment.bookingRecord = geoShape?.let { geo ->
                                val floorUid = attrs?.floorUuid ?: ""
                                val floorObj = includedData?.floors?.find { it.id == floorUid }
                                // Calibration is refreshed from this floor's reference points and
                                // height before any conversion; a missing height passes 0.0. When
                                // calibration stays null, coord is null.
                                vm.updateCalibration(
                                    floorObj?.attributes?.layout?.referencePoints,
                                    floorObj?.attributes?.layout?.height?.toDouble() ?: 0.0,
                                )
                                val coord =
                                    if (vm.calibration != null) vm.geoToPointF(geo) else null

                                // Non-null here because geo was read from poiData, so reaching
                                // this block means poiData matched.
                                val poiAttributes = poiData!!.poisAttributes
                                // The amenity UUID list sets the item count. Codes and names are
                                // read at the same index from parallel lists, and a missing entry
                                // becomes "". The icon comes from the type table through the code,
                                // falling back to DEFAULT.
                                val amenityItems =
                                    poiAttributes?.amenityTypeUUIDS?.mapIndexed { idx, id ->
                                        AmenitiesItem(
                                            (PoiTypeTable.types[PoiType.fromValue(poiAttributes?.amenityTypeCodes?.getOrNull(idx) as String?)]?.icon ?: PoiIcon.DEFAULT).iconRes,
                                            poiAttributes?.amenityTypeCodes?.getOrNull(idx) as String?
                                                ?: "",
                                            poiAttributes?.amenityTypeNames?.getOrNull(idx) as String?
                                                ?: "",
                                        )
                                    }?.toMutableList() ?: mutableListOf()

                                // This one lookup supplies both the icon and poiType, so the two
                                // always agree.
                                val typeInt =
                                    PoiType.findAreaTypeByName(poiAttributes?.poiTypeCode)
                                // Only the first included building is used; with none, the
                                // building name is "".
                                val bldgObj =
                                    includedData?.buildings?.elementAtOrNull(0)
                                // The floor fields repeat the floorUid search, so they describe
                                // the same floor as floorObj, or are null when none matches.
                                PoiDetailsUiModel(
                                    icon = PoiTypeTable.types[typeInt]?.icon?.iconRes
                                        ?: PoiIcon.DEFAULT.iconRes,
                                    name = poiAttributes?.name ?: "",
                                    type = poiAttributes?.poiTypeName ?: "",
                                    available = StringBuilder().toString(),
                                    amenities = ArrayList(amenityItems),
                                    site = "",
                                    building = bldgObj?.attributes?.name ?: "",
                                    poiLocation = coord,
                                    id = poiData.poisID ?: "",
                                    poiType = typeInt,
                                    poiCategory = PoiCategory.findAreaTypeByValue(poiAttributes?.poiTypeCategoryCode),
                                    occupancyStatus = null,
                                    utilization = null,
                                    geoShape = geo,
                                    emailID = poiAttributes?.email,
                                    capacity = poiAttributes?.capacity,
                                    neighbourhood = poiAttributes?.neighborhood,
                                    bookable = poiAttributes?.bookable ?: false,
                                    floorUuid = floorUid,
                                    floorName = includedData?.floors?.find { it.id == floorUid }?.attributes?.name,
                                    floorUrl = includedData?.floors?.find { it.id == floorUid }?.attributes?.layout?.url,
                                    floorNumber = includedData?.floors?.find { it.id == floorUid }?.attributes?.floorNumber,
                                    floorHeight = includedData?.floors?.find { it.id == floorUid }?.attributes?.layout?.height,
                                    iconLink = null,
                                    floorReferencePoints = includedData?.floors?.find { it.id == floorUid }?.attributes?.layout?.referencePoints,
                                )
                            }
                        }
                    }
                } else if (result.status == ResultStatus.ERROR) {
                    // Hides the content and extra group so an empty or partly filled details
                    // screen is not left on show beneath the error.
                    fragment.progressView.dismissDialog()
                    fragment.binding!!.contentRow.visibility = View.GONE
                    fragment.binding!!.extraGroup.visibility = View.GONE
                    WsaErrorHandler(1).handleError(
                        fragment.requireActivity(),
                        fragment.binding!!.calendarView as CoordinatorLayout,
                        result.errorCode
                    )
                    CoroutineScope(Job()).launch {
                        LogEvent(
                            "ScheduleBookingDetailsFragment",
                            "getMeetingRoomBookingInfo Error with error code - " + result.errorCode
                        ).send()
                    }
                }
            }

            else -> {
                val result = arg
                if (result.status == ResultStatus.SUCCESS) {
                    CoroutineScope(Job()).launch {
                        LogEvent(
                            "ScheduleBookingDetailsFragment",
                            "cancelMeetingRoom Success"
                        ).send()
                    }
                    fragment.progressView.dismissDialog()
                    // A successful cancellation closes the hosting activity; if the fragment is
                    // already detached, activity is null and nothing closes.
                    fragment.activity?.finish()
                } else if (result.status == ResultStatus.ERROR) {
                    // The dialog closes before the error is reported, in the same order as the
                    // other error branches.
                    fragment.progressView.dismissDialog()
                    WsaErrorHandler(4).handleError(
                        fragment.requireActivity(),
                        fragment.binding!!.calendarView as CoordinatorLayout,
                        result.errorCode
                    )
                    CoroutineScope(Job()).launch {
                        LogEvent(
                            "ScheduleBookingDetailsFragment",
                            "cancelMeetingRoom Error with error code - " + result.errorCode
                        ).send()
                    }
                }
            }
        }
    }
}
