/*
 * Routes a view click, by an integer kind, to one of thirteen handlers: kinds 0 to 11 each have a
 * branch, and any other value falls to the last one. Each branch casts owner and payload to the
 * types it expects and then works on them. Some branches launch activities with intent extras.
 * Others forward the payload to a function stored on a binder, move the selection in a week
 * calendar, or send a temperature offset change. The class keeps no state of its own beyond the
 * three constructor values.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import app.repository.wsa.WsaRepository as ActionCallback
import app.analytics.EventDetails
import app.booking.click.DayViewHolder as WeekDayContainer
import app.booking.click.WeekScheduleFragment
import app.bookings.DayViewHolder as BookingDayContainer
import app.bookings.DeskBookingFragment2
import app.bookings.DeskBookingRequestsFragment
import app.booking2.SnackbarUtils
import app.booking2.putFloorExtras
import app.desk.booking.WsaGetBookingsConfiguration
import app.desk.booking.WsaMeetingRoomBookingConfiguration
import app.favourites4.SpaceFilters
import app.lightcontrol2.EntryPage
import app.lightcontrol2.IpsMapFragment
import app.location.AppCallbacks
import logging.LogEvent
import app.login3.LoginViewModel
import app.parcel.GuestDetailUI
import app.poi.model3.AmenitiesItem as Amenity
import app.projectselection2.ProjectSelectionState
import app.schedule.ui.DayViewHolder as ScheduleDayContainer
import app.section.SectionItem
import temperaturecontrol.TemperatureControlFragment
import calendar.Analytics
import com.google.android.material.snackbar.Snackbar
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingActivity
import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment
import com.rensabex.li.interactworkspace.landingmap.ui.activity.LandingMapActivity
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment
import com.rensabex.li.interactworkspace.lightControl.ui.activity.LightControlActivity
import com.rensabex.li.interactworkspace.login.ui.activity.KioskLoginActivity
import com.rensabex.li.interactworkspace.pcahome.model.WsaTemperatureControlArea
import com.rensabex.li.interactworkspace.schedule.ui.activity.MeetingRoomScheduleActivity
import com.rensabex.li.interactworkspace.selectionlist.activity.SelectionListActivity
import com.rensabex.li.interactworkspace.temperatureControl.ui.activity.TemperatureControlActivity
import java.time.DayOfWeek
import com.kizitonwose.calendar.view.WeekCalendarView
import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import newslist.ItemBinder
import ui.binder.ItemViewBinder

/**
 * owner is the object the handler reads from or calls, such as a fragment, view model, binder or
 * snackbar, and payload is the clicked item's data. Both are fixed with kind at construction, so
 * one instance serves exactly one kind. Each branch uses `as`, so a mismatched owner, payload and
 * kind throws ClassCastException when the view is clicked.
 */
class ClickDispatcher(
    val owner: Any,
    val payload: Any,
    val kind: Int) : View.OnClickListener {

    /**
     * The clicked view v is used only by kind 5, which hands it on to the wrapped listener; every
     * other branch ignores it.
     */
    override fun onClick(v: View) {

        // kind selects which click handler this listener performs
        when (kind) {
            // Kind 0 handles a tapped amenity on the landing map. SpaceFilters turns the amenity
            // into a PoiAction, and that action together with fragment.currentPoi decides what
            // opens.
            0 -> {

                val fragment = owner as LandingMapFragment
                val amenity = payload as Amenity
                val poiAction = SpaceFilters.toPoiAction(amenity)

                when (poiAction) {

                    // Cancel and None are handled as no-ops, so such a tap has no effect.
                    SpaceFilters.PoiAction.Cancel -> {
                    }

                    SpaceFilters.PoiAction.None -> {
                    }

                    SpaceFilters.PoiAction.Schedule -> {

                        // The floor number is read from the area state. A null value falls back to
                        // 0, and a non-Int value throws in the cast. Example: an area state of 3
                        // gives floorNumber 3, which is then looked up with findFloorByNumber(3).
                        val floorNumber = fragment
                            .ipsViewModel.areaState.value as Int?
                            ?: 0
                        val floor = ProjectSelectionState.findFloorByNumber(floorNumber)
                        // The POI type string picks the screen, matched case-sensitively because
                        // ignoreCase is false. A type containing "Desk" is tested first and wins
                        // even if it also contains "Meeting room". A type with neither text, or a
                        // null POI, opens nothing.
                        if (fragment.currentPoi != null
                            && fragment.currentPoi?.type != null
                            && fragment.currentPoi?.type!!.contains("Desk", false)
                        ) {
                            val deskIntent = Intent(
                                fragment.requireActivity(), DeskBookingActivity::class.java
                            )
                            // Desk booking receives the plain floor number. The meeting-room
                            // branch instead sends floor?.id under "floor_uuid", which is null
                            // when no floor matches the number.
                            deskIntent.putExtra("floor_number", floorNumber)
                            deskIntent.putExtra(
                                "selected_poi_id", fragment.currentPoi?.id
                            )
                            deskIntent.putExtra(
                                "selected_poi_name", fragment.currentPoi?.name
                            )
                            deskIntent.putExtra(
                                "selected_poi_type", fragment.currentPoi?.type
                            )
                            deskIntent.putExtra(
                                "selected_poi_icon", fragment.currentPoi!!.icon
                            )
                            fragment.startActivity(deskIntent)
                        } else if (fragment.currentPoi != null
                            && fragment.currentPoi?.type != null
                            && fragment.currentPoi?.type!!.contains("Meeting room", false)) {
                            val meetingRoomIntent = Intent(fragment.requireActivity(), MeetingRoomScheduleActivity::class.java)
                            meetingRoomIntent.putExtra("floor_uuid", floor?.id)
                            meetingRoomIntent.putExtra("selected_poi_id", fragment.currentPoi?.id)
                            meetingRoomIntent.putExtra("selected_poi_name", fragment.currentPoi?.name)
                            meetingRoomIntent.putExtra("selected_poi_email", fragment.currentPoi?.emailID)
                            fragment.startActivity(meetingRoomIntent)
                        }
                    }

                    // Temperature and light control open only when a POI is selected.
                    // putFloorExtras fills the floor data from the POI's floor UUID, and FROM_PAGE
                    // records the home page as the entry point.
                    SpaceFilters.PoiAction.TemperatureControl -> {

                        if (fragment.currentPoi != null) {
                            val intent = Intent(fragment.requireActivity(), TemperatureControlActivity::class.java)
                            putFloorExtras(intent, fragment.currentPoi?.floorUuid)
                            intent.putExtra("FROM_PAGE", EntryPage.HOME_PAGE)
                            intent.putExtra("poi_geo_shape", fragment.currentPoi?.geoShape)
                            fragment.startActivity(intent)
                        }
                    }

                    SpaceFilters.PoiAction.LightControl -> {

                        if (fragment.currentPoi != null) {

                            val lightIntent = Intent(fragment.requireActivity(), LightControlActivity::class.java)
                            lightIntent.putExtra("poi_geo_shape", fragment.currentPoi?.geoShape)
                            putFloorExtras(lightIntent, fragment.currentPoi?.floorUuid)
                            lightIntent.putExtra("FROM_PAGE", EntryPage.HOME_PAGE)
                            fragment.startActivity(lightIntent)
                        }
                    }

                    // This branch runs without a POI check, so with nothing selected loadRoute
                    // receives null as the location.
                    SpaceFilters.PoiAction.Directions -> {

                        fragment.loadRoute(
                            fragment.mapTile,
                            fragment.currentPoi?.poiLocation
                        )
                    }
                }
            }
            // Kind 1 starts a kiosk login, where payload is the activity and owner is the
            // LoginViewModel. A new AppCallbacks is built on every click from fixed constructor
            // arguments and passed to login along with the activity.
            1 -> {

                val activity = payload as KioskLoginActivity
                val clickInterceptor: AppCallbacks = AppCallbacks(ActionCallback(ActionCallback(11), 0), 16)
                (owner as LoginViewModel).run {
                    login(clickInterceptor, activity)
                }
            }
            // Kind 2 is a forwarding click: the function stored in the binder's opt is cast to
            // take a GuestDetailUI and is called with the payload. Kind 4 uses the same pattern.
            2 -> {

                (((owner as ItemViewBinder).opt as (GuestDetailUI) -> Unit)
                    .invoke(payload as GuestDetailUI))
            }
            // Kind 3 handles a date tap in the week schedule. The tap is ignored when the day is
            // already selected, is before fragment.today, or is after fragment.endLimitDate. Both
            // bounds are inclusive, since only strictly earlier or later days are rejected.
            // Example: with today Monday and the limit Friday, Friday is accepted and Saturday is
            // ignored.
            3 -> {

                val fragment = owner as WeekScheduleFragment
                val date = fragment.selectedDate
                val day = payload as WeekDayContainer

                if ((date != day.day.date) && (
                            (day.day.date.isBefore(fragment.today).not()))
                    && (day.day.date.isAfter(fragment.endLimitDate).not())) {

                    // The body and the action button are hidden as soon as the new day is
                    // accepted, before its events are loaded.
                    fragment.binding!!.bodyLayout.visibility = View.GONE
                    fragment.binding!!.actionButton.visibility = View.GONE

                    // The old date is kept so both the new and the previous day can be passed to notifyDateChanged
                    // and redrawn; on the first selection the old date is null and only the new
                    // day is passed.
                    val oldDate = fragment.selectedDate
                    fragment.selectedDate = day.day.date
                    (fragment.binding!!.calendarView as WeekCalendarView).notifyDateChanged(day.day.date)
                    oldDate?.let { (fragment.binding!!.calendarView as WeekCalendarView).notifyDateChanged(it) }
                    (fragment.binding!!.weekView as WeekView).showNowLine = (fragment.selectedDate == fragment.today)

                    (fragment.binding!!.calendarView as WeekCalendarView).scrollToWeek(day.day.date)

                    // Analytics here goes through Analytics.logEvent, whereas kind 6 calls
                    // Analytics.prepare and then WSAApplication.trackEvent.
                    Analytics.logEvent("Date Selected", null)

                    // The POI's email is used first. If it is empty, the user's email is used,
                    // with null turned into "". When neither gives an address and patchRequired is
                    // set, touch events are cleared and the week view is refreshed instead.
                    // Otherwise nothing reloads.
                    var email: String = fragment.poiEmail
                    if (email.isEmpty()) {
                        email = fragment.userEmail ?: ""
                    }

                    if (email.isNotEmpty()) {
                        fragment.loadEvents(email)
                    } else if (fragment.patchRequired) {
                        fragment.touchEvents.clear()
                        fragment.refreshTouchEvent()
                        (fragment.binding!!.weekView as WeekView).refresh()
                    }
                }
            }
            // Kind 4 forwards the payload as a SectionItem to the function stored in the binder's
            // opt.
            4 -> {

                ((owner as ItemViewBinder).opt as (SectionItem) -> Unit)
                    .invoke(payload as SectionItem)
            }
            // Kind 5 runs the wrapped listener first, with the same view, and then dismisses the
            // snackbar. If the listener throws, dismiss is never reached.
            5 -> {

                (payload as View.OnClickListener).onClick(v)
                (owner as Snackbar).dismiss()
            }
            // Kind 6 applies the same acceptance rules as kind 3: not the selected day, not before
            // today and not after endLimitDate. It hides no views, and loadEvents takes no email.
            6 -> {

                val fragment = owner as ScheduleFragment
                val date = fragment.selectedDate
                val day = payload as ScheduleDayContainer

                if ((date != day.day.date) && (
                            (day.day.date.isBefore(fragment.today).not()))
                    && (day.day.date.isAfter(fragment.endLimitDate).not())) {

                    val oldDate = fragment.selectedDate
                    fragment.selectedDate = day.day.date
                    fragment.binding!!.weekCalendarView.notifyDateChanged(day.day.date)
                    oldDate?.let { fragment.binding!!.weekCalendarView.notifyDateChanged(it) }
                    fragment.binding!!.weekView.showNowLine = (fragment.selectedDate == fragment.today)

                    fragment.binding!!.weekCalendarView.scrollToWeek(day.day.date)

                    Analytics.prepare()
                    WSAApplication.trackEvent(EventDetails("Date Selected", null))

                    fragment.loadEvents()
                }
            }

            7 -> {
                // Kind 7 sends a temperature offset change. The progress view is shown first. On
                // the path that calls changeTemperatureOffset it is left up, while the snackbar
                // path and the exception path dismiss it here.
                val fragment = owner as TemperatureControlFragment
                try {
                    fragment.progressView.showSafely()
                    when (fragment.page) {
                        EntryPage.POI_DETAILS -> {

                            // From the POI details page, the offset is sent only when
                            // hasEntryForNow finds a current entry in filteredMeetingData.
                            // Otherwise a snackbar with a string resource is shown.
                            if (IpsMapFragment
                                    .hasEntryForNow(fragment.filteredMeetingData)
                            ) {
                                // buildingId stays "" when no building is selected or its id is
                                // null, and that empty string is still passed on.
                                var buildingId = ""
                                val building = ProjectSelectionState.getSelectedBuilding()
                                if (building != null) {
                                    building.id?.let { buildingId = it }
                                }

                                // selectedIndex picks both the area in the payload list and the
                                // offset in the adapter, so the two lists must share positions.
                                // Example: with selectedIndex 1, payload[1].id and offsets[1] are
                                // sent as strings. An index outside either list throws
                                // IndexOutOfBoundsException, which the catch below handles.
                                fragment.changeTemperatureOffset(
                                    buildingId,
                                    (payload as java.util.ArrayList<WsaTemperatureControlArea>)[fragment.selectedIndex].id
                                        .toString(),
                                    fragment.viewPagerAdapter.offsets[fragment.selectedIndex].toString()
                                )
                            } else {
                                fragment.progressView.dismissDialog()
                                SnackbarUtils.show(
                                    fragment.requireActivity(), fragment.binding!!.coordinator,
                                    fragment.activity?.getString(2132017694)
                                )
                            }
                        }

                        else -> {

                            // Every entry page other than POI details sends the offset without
                            // checking for a current entry.
                            var buildingId = ""
                            val building = ProjectSelectionState.getSelectedBuilding()
                            if (building != null) {
                                building.id?.let { buildingId = it }
                            }

                            fragment.changeTemperatureOffset(
                                buildingId,
                                (payload as java.util.ArrayList<WsaTemperatureControlArea>)[fragment.selectedIndex].id
                                    .toString(),
                                fragment.viewPagerAdapter.offsets[fragment.selectedIndex].toString()
                            )
                        }
                    }
                }
                catch (e: Exception) {

                    // Any exception from the try block, including a failed payload cast, is logged
                    // with its localized message. The LogEvent is sent from a coroutine on a new
                    // scope built from a bare Job, and the progress view is dismissed afterwards.
                    val ndc = e.localizedMessage
                    val message = "Exception - $ndc"
                    CoroutineScope(Job()).launch {
                        LogEvent(
                            "TemperatureControlFragment",
                            message
                        ).send()
                    }

                    fragment.progressView.dismissDialog()
                }
            }

            8 -> {
                // Kind 8 opens the landing map, passing the payload string as the POI id under
                // "poiId".
                val fragment = owner as DeskBookingFragment2
                val intent = Intent(
                    fragment.context,
                    LandingMapActivity::class.java
                )
                intent.putExtra("poiId", payload as String)
                fragment.startActivity(intent)
            }

            // Kind 9 opens a building picker for the selected site. A null building name is still
            // added, so list positions match buildingList. With no site, or no building list, an
            // empty list is sent. The chosen result comes back through launcherFirst.
            9 -> {

                Analytics.prepare()
                WSAApplication.trackEvent(
                    EventDetails(
                        "Building Button Selected In Filter Desk",
                        null,
                    )
                )
                val buildingNamesList: java.util.ArrayList<String?> =
                    java.util.ArrayList()

                val site = ProjectSelectionState.getSelectedSite()
                val buildingsList = site?.buildingList

                if (site != null && buildingsList != null) {
                    for (building in buildingsList) {
                        buildingNamesList.add(building.attributes?.name)
                    }
                }

                val fragment = owner as DeskBookingRequestsFragment
                val position = (fragment).selectedBuildingIndex
                val intent = Intent(fragment.activity, SelectionListActivity::class.java)
                intent.putStringArrayListExtra("EXTRA_ITEMS_LIST",
                                               ArrayList(buildingNamesList))
                intent.putExtra("EXTRA_ITEM_SELECTED", position)
                // The toolbar title extra is a resource id passed as an Int, while the custom
                // title is the payload string.
                intent.putExtra("EXTRA_TOOLBAR_TITLE", 2132017581)
                intent.putExtra("EXTRA_TOOLBAR_CUSTOM_TITLE", payload as String)
                fragment.launcherFirst.launch(intent)
            }

            // Kind 10 handles a date tap in the booking calendar. It accepts a day that differs
            // from the selection, is not before today and is not after fragment.endDate. The day
            // must also be a weekday, unless the previous selection is in calendarDates. Example:
            // if the previous date is not in calendarDates, a Saturday tap is ignored; if it is,
            // the Saturday is accepted.
            10 -> {
                val fragment = owner as DeskBookingRequestsFragment
                val oldDate = fragment.selectedDate
                val day = payload as BookingDayContainer

                if ((oldDate != day.day.date) && (
                            (day.day.date.isBefore(fragment.today).not()))
                    && ((fragment).calendarDates
                        .contains(oldDate) ||
                            (day.day.date.dayOfWeek != DayOfWeek.SATURDAY &&
                                    day.day.date.dayOfWeek != DayOfWeek.SUNDAY))
                    && day.day.date.isAfter(fragment.endDate).not()
                ) {
                    fragment.selectedDate =
                        day.day.date
                    (fragment.binding!!.calendarView as WeekCalendarView).notifyDateChanged(
                        day.day.date)
                    // The previous date is passed to notifyDateChanged without a null check, unlike kinds 3 and 6.
                    (fragment.binding!!.calendarView as WeekCalendarView).notifyDateChanged(
                        oldDate)
                    Analytics.logEvent("Date Selected", null)
                    // The layout is updated for the new date after both calendar cells are
                    // notified, and the calendar then scrolls to that week.
                    fragment.updateLayoutForDate(fragment.selectedDate)
                    (fragment.binding!!.calendarView as WeekCalendarView).scrollToWeek(
                        day.day.date)
                }
            }

            // Kind 11 casts the ItemBinder's payload function to take a
            // WsaGetBookingsConfiguration and calls it. The else branch does the same with
            // WsaMeetingRoomBookingConfiguration, and it catches every kind above 11 or below 0.
            11 -> {

                (((owner as ItemBinder).payload as (WsaGetBookingsConfiguration) -> Unit)
                    .invoke(payload as WsaGetBookingsConfiguration))
            }

            else -> {

                (((owner as ItemBinder).payload as (WsaMeetingRoomBookingConfiguration) -> Unit)
                    .invoke(payload as WsaMeetingRoomBookingConfiguration))
            }
        }
    }
}
