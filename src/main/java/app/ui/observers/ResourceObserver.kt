/*
 * Routes the result of an asynchronous request to the screen that asked for it. Each
 * ResourceObserver pairs an owner (an activity or fragment) with a caseId; invoke uses caseId to
 * pick a branch, casts the owner and the payload to the types that branch expects, and then
 * updates views, navigates, or finishes the host activity based on the Resource status. Several
 * branches also write shared singletons: ProjectSelectionState.selectedProject and
 * AWSAnalytics.redirectToLogin. Screens that return a result put it in the host activity's result
 * intent and then finish that activity.
 */
package app.ui.observers

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.landing.ui.activity.LandingActivity
import com.rensabex.li.interactworkspace.landingmap.ui.activity.LandingMapActivity
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity
import com.rensabex.li.interactworkspace.meetingRoomBooking.ui.activity.ScheduledMeetingRoomActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity

import analytics.AWSAnalytics
import availability.PoiAvailability
import app.bookings.DeskBookingConfirmFragment
import app.bookings.DeskBookingFragment
import app.bookings.DeskDateSelectionFragment
import app.bookings.FloorOccupancyFragment
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.booking2.ResultStatus
import app.booking2.formatTime
import app.booking2.toZonedDateTime
import app.desk.booking.FloorOccupancy
import app.desk.booking.PostDeskBookingResponse
import app.error.WsaErrorHandler
import app.poi.model2.WsaEvents
import wsa2.WsaExchangeLoginModel
import login.ExchangeLoginFragment
import login.LogoutFragment
import app.ralsavia.BuildingsFragment
import app.ralsavia.SiteSelectionFragment
import lorvivo.LorviVoFragment
import app.location.SortComparator
import logging.logD
import exchange.login.ExchangeLoginFragment as LoginSuccessFragment
import app.meetingroom2.MeetingRoomDetailsFragment
import app.meetingroom2.MeetingRoomFragment
import app.meetingroom.BookMeetingRoomModel2
import app.booking.click.WeekScheduleFragment
import app.parcel.EventUI
import app.parcel.MeetingDetailsUI
import app.location2.PoiListFragment
import app.poi.model3.PoiDetailsUiModel
import app.projectlist.ProjectListFragment
import app.projects.ProjectListItem
import app.projectselection2.ProjectSelectionState
import navigation2.StartDestination

import java.time.format.DateTimeFormatter
import com.rensabex.li.interactworkspace.schedule.ui.weekview.WeekView
import kotlin.math.roundToInt

/**
 * The class is a plain function from the payload to Unit, so one class can serve many screens. The
 * caseId and owner must match: each branch casts owner to one concrete screen type, and a mismatch
 * throws ClassCastException on the first delivery. Any caseId outside 0 to 15 falls through to the
 * ExchangeLoginFragment branch.
 */
class ResourceObserver(
    @JvmField val owner: Any,
    @JvmField val caseId: Int
) : (Any?) -> Unit {

    /**
     * Every branch except case 12 expects p1 to be a Resource. Case 12 expects a list of pairs
     * whose second element is a Resource, and it throws if p1 is null because of the !! there.
     */
    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> {
                // Case 0 and case 15 match line for line and differ only in the activity type. On
                // success the user is sent to login in a fresh task.
                val resource = p1 as Resource<*>
                val activity = owner as LandingMapActivity
                // Only SUCCESS is tested here. Every other status, not only ERROR, goes to the
                // error handler below, unlike the branches that test ERROR explicitly.
                if (resource.status == ResultStatus.SUCCESS) {
                    val intent = Intent(activity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    AWSAnalytics.redirectToLogin = true
                } else {
                    // The activity's root view is given as the anchor, so the handler has a view
                    // to attach its message to.
                    WsaErrorHandler(0).handleError(activity, activity.binding.root, resource.errorCode)
                }
            }

            1 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as ProjectListFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    logD(
                        tag = "ProjectSelectionFragment",
                        msg = "getProjects Success",
                    )

                    // A null payload leaves projects null. That skips the list update below, but
                    // the progress dialog is still dismissed.
                    fragment.projects = (resource.data as List<WsaProject>?)?.sortedWith(SortComparator(4))

                    if (!fragment.projects.isNullOrEmpty()) {
                        val currentProjectId = AWSAnalytics.preferences().getString(
                            PreferenceKey.SELECTED_PROJECT_UUID
                        )

                        // indexOfFirst gives -1 when the stored id is not in the list. The
                        // blank-id case also uses -1, and since -1 never equals a row index, no
                        // row is marked selected either way.
                        val selectedProjectPosition: Int? = if (!currentProjectId.isNullOrEmpty()) {
                            fragment.projects?.indexOfFirst { it.id == currentProjectId }
                        } else {
                            -1
                        }

                        // Extract project names
                        val projectNames = fragment.projects?.mapNotNull { it.attributes.name }?.toMutableList()
                            ?: ArrayList()

                        // Each row carries two flags: whether it is the selected one, and whether
                        // it is the last row. The last row is index size - 1, so with 3 names only
                        // index 2 gets true.
                        fragment.adapter.submitList(projectNames.mapIndexed { index, name ->
                            ProjectListItem(
                                name,
                                selectedProjectPosition?.let { it == index } ?: false,
                                index == projectNames.size - 1
                            )
                        }.toMutableList())
                    }

                    // The dialog is dismissed on every SUCCESS delivery, even when the list is
                    // empty.
                    fragment.progressView.dismissDialog()
                } else if (resource.status == ResultStatus.ERROR) {
                    // The progress dialog is dismissed before the error is shown, so the error
                    // message is not hidden behind a spinner.
                    val message = resource.errorCode
                    logD(
                        tag = "ProjectSelectionFragment",
                        msg = "getProjects Error with error code - $message"
                    )
                    fragment.progressView.dismissDialog()
                    WsaErrorHandler(0).handleError(
                        fragment.requireActivity(),
                        fragment.binding!!.coordinatorView,
                        message
                    )
                }
            }

            2 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as BuildingsFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    logD(
                        tag = "BuildingSelectionFragment",
                        msg = "getProjectDetails Success",
                    )
                    // Case 0 and case 15 set this flag to true on redirect to login. A successful
                    // project fetch here clears it again.
                    AWSAnalytics.redirectToLogin = false
                    // The payload must be non-null on success, or !! throws. The project is stored
                    // in the shared state before the fragment recomputes its indices and rebuilds
                    // its adapter, so any read of ProjectSelectionState in those calls sees the
                    // new project.
                    ProjectSelectionState.selectedProject = resource.data!! as WsaProject
                    fragment.findSelectedIndices()
                    fragment.populateAdapter()
                    fragment.progressView.dismissDialog()
                } else if (resource.status == ResultStatus.ERROR) {
                    fragment.progressView.dismissDialog()
                    val message = resource.errorCode
                    logD(
                        tag = "BuildingSelectionFragment",
                        msg = "getProjectDetails Error with error code - $message"
                    )
                    WsaErrorHandler(0).handleError(
                        fragment.requireActivity(),
                        fragment.coordinatorLayout,
                        message
                    )
                }
            }

            3 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as SiteSelectionFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    logD(
                        tag = "SiteSelectionFragment",
                        msg = "getProjectDetails Success",
                    )
                    AWSAnalytics.redirectToLogin = false
                    ProjectSelectionState.selectedProject = resource.data!! as WsaProject
                    // Order matters: store, then sort the hierarchy, then find the selected site
                    // index. An index found before the sort could point at a different site after
                    // it.
                    ProjectSelectionState.sortHierarchy()
                    fragment.updateSelectedSiteIndex()
                    fragment.populateSiteAdapter()
                    fragment.progressView.dismissDialog()
                } else if (resource.status == ResultStatus.ERROR) {
                    fragment.progressView.dismissDialog()
                    val message = resource.errorCode
                    logD(
                        tag = "SiteSelectionFragment",
                        msg = "getProjectDetails Error with error code - $message"
                    )
                    WsaErrorHandler(0).handleError(
                        fragment.requireActivity(),
                        fragment.coordinatorLayout,
                        message
                    )
                }
            }

            4 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as PoiListFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    // The same visibility swap appears three times. With data, the title and list
                    // are shown and the content layout is hidden. With a null or empty list, or on
                    // error, the list is hidden and contentLayout is shown instead.
                    fragment.poiList = resource.data as MutableList<PoiDetailsUiModel?>?
                    if (!fragment.poiList.isNullOrEmpty()) {
                        fragment.progressView.dismissDialog()
                        fragment.binding!!.titleView.visibility = View.VISIBLE
                        fragment.binding!!.recyclerView.visibility = View.VISIBLE
                        fragment.binding!!.contentLayout.visibility = View.GONE
                        fragment.foodAndDrinksAdapter.submitList(fragment.poiList)
                    } else {
                        fragment.progressView.dismissDialog()
                        fragment.binding!!.titleView.visibility = View.GONE
                        fragment.binding!!.recyclerView.visibility = View.GONE
                        fragment.binding!!.contentLayout.visibility = View.VISIBLE
                    }
                } else if (resource.status == ResultStatus.ERROR) {
                    fragment.progressView.dismissDialog()
                    fragment.binding!!.titleView.visibility = View.GONE
                    fragment.binding!!.recyclerView.visibility = View.GONE
                    fragment.binding!!.contentLayout.visibility = View.VISIBLE
                }
            }

            5 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as LorviVoFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    // If the list is empty or null, the fragment shows only secondaryView and
                    // returns before any grouping work is done.
                    val data = resource.data as List<PoiDetailsUiModel>?
                    if (data.isNullOrEmpty()) {
                        fragment.progressView.dismissDialog()
                        fragment.binding!!.layoutContainer.visibility = View.GONE
                        fragment.binding!!.primaryView.visibility = View.GONE
                        fragment.binding!!.secondaryView.visibility = View.VISIBLE
                        return
                    }
                    fragment.progressView.dismissDialog()
                    fragment.binding!!.layoutContainer.visibility = View.VISIBLE
                    fragment.binding!!.primaryView.visibility = View.VISIBLE
                    fragment.binding!!.secondaryView.visibility = View.GONE

                    val floorOccupancyList = ArrayList<FloorOccupancy>()

                    // Group records by floorId
                    val filteredFloors = data.filter { it.floorUuid != null }
                    // Records with no floorUuid are dropped first, so every group key is a real
                    // floor id.
                    val groupedRecords = filteredFloors.groupBy { it.floorUuid }

                    // The raw grouping is kept on the fragment as well as being turned into
                    // occupancy rows below.
                    fragment.pendingState = groupedRecords

                    groupedRecords.forEach { (floorId, focusRooms) ->
                        val totalRooms = focusRooms.size
                        // A room counts as occupied only at exactly 100 utilization. Every group
                        // from groupBy has at least one record, so totalRooms is never zero and
                        // the division is safe.
                        val occupiedRooms = focusRooms.count { it.utilization == 100 }

                        val floor = ProjectSelectionState.findFloorById(floorId)
                        // Because of the filter above, floorId is not null here, so the
                        // empty-string fallback is not reached.
                        val floorNumber = floorId ?: ""
                        // A floor missing from ProjectSelectionState still gets a row, just with
                        // an empty name.
                        val floorName = floor?.attributes?.name
                            ?: ""
                        // The percentage is truncated, not rounded. For example, 1 occupied of 3
                        // rooms gives 33.33, which becomes 33, and 2 of 3 gives 66.
                        floorOccupancyList.add(
                            FloorOccupancy(
                                floorNumber,
                                floorName,
                                (occupiedRooms.toDouble() / totalRooms * 100).toInt()
                            )
                        )
                    }

                    // The rows are sorted with SortComparator(5) before submission, so their order
                    // does not depend on groupBy order.
                    fragment.lorviVoOccupancyAdapter.submitList(
                        floorOccupancyList.sortedWith(SortComparator(5)).toMutableList()
                    )
                } else if (resource.status == ResultStatus.ERROR) {
                    fragment.progressView.dismissDialog()
                    fragment.binding!!.layoutContainer.visibility = View.GONE
                    fragment.binding!!.primaryView.visibility = View.GONE
                    fragment.binding!!.secondaryView.visibility = View.VISIBLE
                }
            }

            6 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as WeekScheduleFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    logD(
                        tag = "MeetingRoomScheduleFragment",
                        msg = "getEvents Success",
                    )
                    // A null payload or null data list leaves both lists empty after the clears,
                    // and the week view is redrawn with nothing on it.
                    val eventsList = (resource.data as WsaEvents?)?.data

                    // Both lists are cleared on every success, so each delivery replaces the
                    // week's events instead of adding to them.
                    fragment.timeRanges.clear()
                    fragment.touchEvents.clear()

                    eventsList?.forEach { attributesData ->
                        val startTime = attributesData.attributes?.start
                        val endTime = attributesData.attributes?.end
                        // An event missing either its start or its end is skipped entirely. It
                        // appears in neither timeRanges nor touchEvents, which keeps the two lists
                        // in step.
                        if (startTime != null && endTime != null) {
                            val eventStartTime = formatTime(startTime)
                            val eventEndTime = formatTime(endTime)

                            val zonedStart = toZonedDateTime(startTime)
                            val zonedEnd = toZonedDateTime(endTime)

                            // Time ranges are stored as local date-times taken from the zoned
                            // values, so the zone offset is dropped here.
                            fragment.timeRanges.add(Pair(zonedStart.toLocalDateTime(), zonedEnd.toLocalDateTime()))

                            // When a patch is pending, only the event whose id matches
                            // fragment.eventId gets the alternate color value. That is the same
                            // value used for strokeColor on every event.
                            val eventBg = if (fragment.patchRequired && attributesData.id == fragment.eventId) {
                                2131099713
                            } else {
                                2131099711
                            }

                            // Day, hour, minute, month and year are split out for both ends. An
                            // event that crosses midnight therefore has different startDate and
                            // endDate values.
                            fragment.touchEvents.add(
                                EventUI(
                                    eventId = attributesData.id ?: "Unknown",
                                    name = attributesData.attributes?.subject ?: "Unknown",
                                    subName = "$eventStartTime - $eventEndTime",
                                    startDate = zonedStart.dayOfMonth,
                                    endDate = zonedEnd.dayOfMonth,
                                    startHour = zonedStart.hour,
                                    endHour = zonedEnd.hour,
                                    startMin = zonedStart.minute,
                                    endMin = zonedEnd.minute,
                                    startMonth = zonedStart.monthValue,
                                    endMonth = zonedEnd.monthValue,
                                    startYear = zonedStart.year,
                                    endYear = zonedEnd.year,
                                    eventColor = eventBg,
                                    strokeColor = 2131099713
                                )
                            )
                        }
                    }
                    // refreshTouchEvent runs only after the list has been fully rebuilt, and
                    // before the view refresh.
                    if (fragment.patchRequired) {
                        fragment.refreshTouchEvent()
                    }
                    (fragment.binding.weekView as WeekView).refresh()
                    fragment.progressView.dismissDialog()
                } else if (resource.status == ResultStatus.ERROR) {
                    // On error both lists are emptied and the view is redrawn, so events from an
                    // earlier success are not left on screen.
                    fragment.touchEvents.clear()
                    fragment.timeRanges.clear()
                    (fragment.binding.weekView as WeekView).refresh()
                    fragment.progressView.dismissDialog()
                    val message = resource.errorCode
                    // This branch passes 5 to WsaErrorHandler, while most other branches pass 0.
                    WsaErrorHandler(5).handleError(
                        fragment.requireActivity(),
                        fragment.binding.coordinatorView,
                        message
                    )
                    logD(
                        tag = "MeetingRoomScheduleFragment",
                        msg = "getEvents Error with error code - $message"
                    )
                }
            }

            7 -> {
                val resource = p1 as Resource<*>
                val activity = owner as SplashScreenActivity
                if (resource.status == ResultStatus.SUCCESS) {
                    logD(
                        tag = activity.tag,
                        msg = "getProjectDetails Success",
                    )
                    // The project is stored before resolveStartDestination is called, so that call
                    // runs with the fetched project already in the shared state.
                    ProjectSelectionState.selectedProject = resource.data!! as WsaProject
                    activity.navigateTo(activity.splashViewModel.resolveStartDestination())
                    // The splash screen is finished only on success. On error it navigates to
                    // login but stays in the back stack.
                    activity.finish()
                } else if (resource.status == ResultStatus.ERROR) {
                    activity.navigateTo(StartDestination.Login)
                }
            }

            8 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as MeetingRoomFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    logD(
                        tag = "QuickMeetingRoomBookingFragment",
                        msg = "bookMeetingRoom Success",
                    )

                    // The dialog is dismissed before the payload is checked. A null payload
                    // therefore just stops the spinner and launches nothing.
                    fragment.progressView.dismissDialog()

                    // Missing bookedFrom or bookedUntil values become empty strings, which are
                    // still passed to toZonedDateTime and formatTime.
                    val meetingData = (resource.data as BookMeetingRoomModel2?)?.data
                    if (meetingData != null) {
                        val attributes = meetingData.attributes
                        val bookedFrom = attributes?.bookedFrom ?: ""
                        val bookedUntil = attributes?.bookedUntil ?: ""
                        // The pattern gives a two-digit day, an abbreviated month name, and a
                        // four-digit year.
                        val dateFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
                        val formattedDate = toZonedDateTime(bookedFrom).format(dateFormatter)
                        val formattedTime =
                            "${formatTime(bookedFrom)} - ${formatTime(bookedUntil)}"
                        val poiId = fragment.selectedPoiId
                        val poiEmail = fragment.selectedPoiEmail
                        val poiName = fragment.selectedPoiName
                        val resourceName = attributes?.calendarResourceName ?: ""
                        val eventName = attributes?.calendarEventName ?: "Meeting"
                        // A new ArrayList copies the fragment's attendees, so later edits to
                        // fragment.attendees do not change the details sent to the next screen.
                        val attendeesList = ArrayList(fragment.attendees)
                        val floorUuid = fragment.floorUuid

                        val meetingDetails = MeetingDetailsUI(
                            poiId,
                            poiEmail,
                            poiName,
                            resourceName,
                            bookedFrom,
                            bookedUntil,
                            formattedDate,
                            formattedTime,
                            eventName,
                            attendeesList,
                            floorUuid,
                            null
                        )

                        // The room name, date and time are sent both as separate extras and inside
                        // meetingDetails. PATCH_REQUIRED is false because this branch follows a
                        // fresh booking.
                        val intent = Intent(fragment.requireActivity(), ScheduledMeetingRoomActivity::class.java).apply {
                            putExtra("MEETING_ROOM_NAME", fragment.selectedPoiName)
                            putExtra("MEETING_ROOM_DATE", formattedDate)
                            putExtra("MEETING_ROOM_TIME", formattedTime)
                            putExtra("EXTRA_MEETING_DETAILS_UI", meetingDetails)
                            putExtra("PATCH_REQUIRED", false)
                        }
                        // The intent is started through the fragment's closeLauncher, not through
                        // startActivity, so the fragment can receive the result when that screen
                        // returns.
                        fragment.closeLauncher.launch(intent)
                    }
                } else if (resource.status == ResultStatus.ERROR) {
                    val message = resource.errorCode
                    logD(
                        tag = "QuickMeetingRoomBookingFragment",
                        msg = "bookMeetingRoom Error with error code - $message"
                    )
                    fragment.progressView.dismissDialog()
                    WsaErrorHandler(3).handleError(
                        fragment.requireActivity(),
                        fragment.binding!!.mainContent,
                        message
                    )
                }
            }

            9 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as MeetingRoomDetailsFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    logD(
                        tag = "ScheduledMeetingRoomFragment",
                        msg = "patchMeetingRoom success",
                    )
                    fragment.progressView.dismissDialog()
                    val resultIntent = Intent()
                    // activity is nullable here, so a fragment that is no longer attached skips
                    // setResult and finish without throwing.
                    fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    fragment.activity?.finish()
                } else {
                    // Every status other than SUCCESS lands here, not only ERROR.
                    val message = resource.errorCode
                    logD(
                        tag = "ScheduledMeetingRoomFragment",
                        msg = "patchMeetingRoom Error with error code - $message"
                    )
                    fragment.progressView.dismissDialog()
                    WsaErrorHandler(6).handleError(
                        fragment.requireActivity(),
                        fragment.binding!!.coordinatorLayout,
                        message
                    )
                }
            }

            10 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as DeskDateSelectionFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    // Only the toast depends on the status. Everything after the if block runs for
                    // every status.
                    Toast.makeText(fragment.requireContext(), "Desk booked successfully", Toast.LENGTH_SHORT).show()
                } else if (resource.status == ResultStatus.ERROR) {
                    Toast.makeText(fragment.requireContext(), "Error: null", Toast.LENGTH_LONG)
                        .show()
                }

                val resultIntent = Intent()
                // The id is null when the payload is null, which covers every non-success
                // delivery. The activity is then finished with RESULT_OK regardless.
                resultIntent.putExtra("BookedDeskID", (resource.data as PostDeskBookingResponse?)?.id)
                fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                fragment.activity?.finish()
            }

            11 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as DeskBookingConfirmFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    logD(
                        tag = "DeskBookingRequestsConfirmFragment",
                        msg = "Desk Book Success",
                    )
                    fragment.progressView.dismissDialog()

                    // The result code is RESULT_OK on both success and error. The caller must read
                    // EXTRA_DESK_BOOKING_FLOW_SUCCESS to tell them apart, and on failure
                    // EXTRA_DESK_BOOKING_FLOW_ERROR_CODE holds the code.
                    val resultIntent = Intent().apply {
                        putExtra("EXTRA_DESK_BOOKING_FLOW", true)
                        putExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", true)
                    }
                    fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    fragment.activity?.finish()
                } else if (resource.status == ResultStatus.ERROR) {
                    val message = resource.errorCode
                    logD(
                        tag = "DeskBookingRequestsConfirmFragment",
                        msg = "Desk Book Error with error code - $message"
                    )
                    fragment.progressView.dismissDialog()
                    val resultIntent = Intent().apply {
                        putExtra("EXTRA_DESK_BOOKING_FLOW", true)
                        putExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false)
                        putExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", message)
                    }
                    fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    fragment.activity?.finish()
                }
            }

            12 -> {
                val fragment = owner as FloorOccupancyFragment
                // Only the second element of each pair is read. The first element is ignored by
                // this branch.
                val availabilityResults =
                    (p1 as List<Pair<Any?, Resource<*>>>?)!!

                // Each result is handled on its own, so the adapter may be resubmitted once per
                // successful result. Each submission is built from the whole floorList.
                availabilityResults.forEach { result ->
                    val resource = result.second
                    if (resource.status == ResultStatus.SUCCESS) {
                        // A null payload becomes an empty list. In that case nothing is marked or
                        // submitted, but the empty state is still updated below.
                        val availableDesksList = resource.data as ArrayList<PoiAvailability>? ?: ArrayList()

                        logD(
                            "DeskBookingRequestsRalsaViaFragment",
                            "Success: $availableDesksList"
                        )

                        if (availableDesksList.isNotEmpty()) {
                            availableDesksList.forEach { deskInfo ->
                                val isOccupied = deskInfo.status == "OCCUPIED"

                                // Desks reported as OCCUPIED have their status set to "OCCUPIED"
                                // on every matching desk in every floor; the percentage below
                                // counts desks whose status is "AVAILABLE" and that are bookable.
                                if (isOccupied) {
                                    fragment.floorList.forEach { floorResponse ->
                                        val matchedPoi =
                                            floorResponse.poiDetails.find { desk ->
                                                desk.id == deskInfo.poiId
                                            }

                                        // The change is made in place on the desk objects in
                                        // floorList, so OCCUPIED marks build up across results and
                                        // deliveries. This branch never resets them.
                                        matchedPoi?.occupancyStatus = "OCCUPIED"
                                    }
                                }
                            }

                            // Floors with no desks map to null and are dropped, which also keeps
                            // the division below from ever using zero as the divisor.
                            fragment.floorOccupancyAdapter.submitList(fragment.floorList.mapNotNull { floor ->
                                if (floor.poiDetails.isNotEmpty()) {
                                    // Desks that are not bookable, or that are in any status other
                                    // than AVAILABLE, count toward occupancy.
                                    val availableDesks = floor.poiDetails.filter {
                                        it.occupancyStatus == "AVAILABLE" && it.bookable == true
                                    }
                                    // The result is also written back to the floor. For example, 3
                                    // available desks out of 7 gives 100 - 42.86 = 57.14, which
                                    // rounds to 57. With 0 of 10 available the value is 100.
                                    floor.occupancyPercentage =
                                        (100.0 - availableDesks.size.toDouble() / floor.poiDetails.size * 100.0).roundToInt()
                                    FloorOccupancy(
                                        floor.floorUuid,
                                        floor.floorName,
                                        floor.occupancyPercentage
                                    )
                                } else {
                                    null
                                }
                            }.toMutableList())
                        }

                        // updateEmptyState runs after every success and every error, so the empty
                        // view follows the latest adapter contents.
                        fragment.updateEmptyState()
                    } else if (resource.status == ResultStatus.ERROR) {
                        logD(
                            "DeskBookingRequestsRalsaViaFragment",
                            "Availability Error Error: ${resource.errorCode}"
                        )
                        fragment.updateEmptyState()
                    }
                }
            }

            13 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as DeskBookingFragment
                if (resource.status == ResultStatus.SUCCESS) {
                    logD(
                        tag = "DeskCancelFragment",
                        msg = "cancelDeskBooking success",
                    )

                    fragment.progressView.dismissDialog()

                    // As in case 11, both outcomes finish with RESULT_OK. DESK_CANCEL_SUCCESS
                    // carries the real outcome, and EXTRA_DESK_CANCEL_ERROR_CODE is present only
                    // on failure.
                    val resultIntent = Intent().apply {
                        putExtra("DESK_CANCEL_SUCCESS", true)
                    }
                    fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    fragment.activity?.finish()
                } else if (resource.status == ResultStatus.ERROR) {
                    val message = resource.errorCode
                    logD(
                        tag = "DeskCancelFragment",
                        msg = "cancelDeskBooking Error with error code - $message"
                    )

                    fragment.progressView.dismissDialog()

                    val resultIntent = Intent().apply {
                        putExtra("DESK_CANCEL_SUCCESS", false)
                        putExtra(
                            "EXTRA_DESK_CANCEL_ERROR_CODE",
                            message
                        )
                    }
                    fragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    fragment.activity?.finish()
                }
            }

            14 -> {
                val resource = p1 as Resource<*>
                val fragment = owner as LoginSuccessFragment
                // Unlike most branches, statuses other than SUCCESS and ERROR are handled
                // explicitly here and only logged.
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        val loginModel = resource.data as WsaExchangeLoginModel?
                        if (loginModel != null) {
                            val email = loginModel.email
                            val boldEmail = SpannableStringBuilder(email)
                            // The bold span covers the whole email, from 0 to its length. The span
                            // is then appended after the plain prefix, so only the address appears
                            // bold.
                            boldEmail.setSpan(StyleSpan(Typeface.BOLD), 0, email.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            fragment.logInMsg.text = SpannableStringBuilder().append("Logged in as ").append(boldEmail)
                        }
                        // The finish button is shown on every SUCCESS, even when the payload is
                        // null and the message text was not changed.
                        fragment.finishButton.visibility = View.VISIBLE
                    }

                    ResultStatus.ERROR -> {
                        val message = resource.errorCode
                        // Here the message view itself is the anchor given to the error handler.
                        logD(fragment.TAG, "Error- - $message")
                        // The mapped message is shown to the user
                        WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.logInMsg, message)
                    }

                    else -> {
                        logD(fragment.TAG, "Loading")
                    }
                }
            }

            15 -> {
                val resource = p1 as Resource<*>
                val activity = owner as LandingActivity
                // This branch repeats case 0 for LandingActivity: login in a cleared task on
                // success, and the error handler for every other status.
                if (resource.status == ResultStatus.SUCCESS) {
                    val intent = Intent(activity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    AWSAnalytics.redirectToLogin = true
                } else {
                    WsaErrorHandler(0).handleError(activity, activity.binding.root, resource.errorCode)
                }
            }

            else -> {
                val resource = p1 as Resource<*>
                // This is the catch-all branch. It handles every caseId not listed above and
                // requires the owner to be the ExchangeLoginFragment from the login package.
                val fragment = owner as ExchangeLoginFragment
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        val loginModel = resource.data as WsaExchangeLoginModel?
                        if (loginModel != null) {
                            // The email is passed to LogoutFragment only through its arguments
                            // bundle, under the key "email".
                            val bundle = Bundle().apply {
                                putString("email", loginModel.email)
                            }

                            val logoutFragment = LogoutFragment().apply {
                                arguments = bundle
                            }

                            // The current screen in nav_host_fragment is replaced. Because the
                            // transaction is added to the back stack, pressing back returns to the
                            // login screen.
                            val transaction = fragment.requireActivity().supportFragmentManager
                                .beginTransaction()
                            transaction.replace(R.id.nav_host_fragment, logoutFragment)
                            transaction.addToBackStack(null)
                            transaction.commit()
                        } else {
                            // A null payload on SUCCESS is shown to the user as a failure.
                            Snackbar.make(fragment.binding!!.root, "Exchange Login Failed", Snackbar.LENGTH_LONG)
                                .show()
                            logD(fragment.logTag, "Data is null")
                        }
                        // This line logs success for every SUCCESS delivery, including the
                        // null-payload case above.
                        logD(fragment.logTag, "Exchange Login success")
                    }

                    ResultStatus.ERROR -> {
                        val message = resource.errorCode
                        // On ERROR the code is logged, and the fragment's root view is given to
                        // WsaErrorHandler as the anchor for the user-facing message.
                        logD(fragment.logTag, "Error- - $message")
                        // The mapped message is shown to the user
                        WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.binding!!.root, message)
                    }

                    else -> {
                        logD(fragment.logTag, "Loading")
                    }
                }
            }
        }
    }
}
