/*
 * Routes observer values to the office screen: one invoke takes an untyped value, and the
 * handlerId fixed at construction picks the branch that casts it and acts on the fragment.
 * Branches share ProjectSelectionState, including the selected project, the floor cache key, the
 * refresh flag and the site and alert caches. They also refresh the fragment's adapters, start
 * activities through its launchers, and log through LogEvent and Analytics. Handler 14 records the
 * location and checks the "floor_config_" preference key, and handler 8 writes that key and then
 * loads areas from the stored location. Any id outside 0 to 14 cancels the poller timer.
 */
package app.office.ui

import app.analytics.EventDetails
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import app.favourites4.SpaceFilters
import app.booking2.ResultStatus
import app.booking2.findAttendeeResponse
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskCancelActivity
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.schedule.ui.activity.ScheduleBookingDetailsActivity
import app.desk.booking.DeskBookingResponse
import app.error.WsaErrorHandler
import include.WorkspaceActionHandler
import app.repository.wsa.WsaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import location.IpsLocation
import logging.LogEvent
import app.mainaction.DeskItemUI
import app.mainaction.EventItemUI
import app.mainaction.NewsConstants
import app.mainaction.NewsItemUI
import app.mainaction.WsaIpsLocationUI
import app.meetingroom.GetMeetingRoomBookingDetail2
import wsa.news.WsaNewsResponse
import app.parcel.RsvpStatus
import app.poi.model3.PoiDetailsUiModel
import app.common.PoisDataStore
import app.model.building.Building
import app.model.building.Floor
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore
import app.projectselection2.ProjectSelectionState
import app.config.SoftwareRuntimeConfig
import services.AppServices
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Dispatches the observer callbacks of [OfficeFragment]; [handlerId] selects which callback runs.
 */
class OfficeFragmentCallback(
    val fragment: OfficeFragment,
    val handlerId: Int
) : Function1<Any?, Unit> {

    /**
     * The casts are unchecked: each branch assumes the value type that belongs to its handlerId,
     * so a value of another type throws ClassCastException at the first cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // handlerId never changes after construction, so a given instance always runs the same
        // branch.
        when (handlerId) {
            // Handler 0 receives the project-detail result. Statuses other than SUCCESS and ERROR
            // fall into the empty else and change nothing.
            0 -> {
                val resource = p1 as Resource<WsaProject>
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        // CoroutineScope(Job()) without a dispatcher runs the log on
                        // Dispatchers.Default in a scope of its own, so the send is not cancelled
                        // with the fragment.
                        CoroutineScope(Job()).launch { LogEvent("OfficeFragment", "getProjectDetails Success").send() }
                        ProjectSelectionState.loaded = true
                        // resource.data!! throws on a SUCCESS with null data, before the fragment
                        // flag is set or the progress view is dismissed.
                        ProjectSelectionState.selectedProject = resource.data!!
                        ProjectSelectionState.sortHierarchy()
                        fragment.viewModel.isUserProjectPresent.value = true
                        fragment.updateLocationLabel()
                        fragment.progressView.dismiss()
                    }
                    // The progress view is dismissed before the error is logged and passed to
                    // WsaErrorHandler, which is given the activity and the coordinator layout.
                    ResultStatus.ERROR -> {
                        fragment.progressView.dismiss()
                        val errorCode = resource.errorCode
                        val errorMsg = "getProjectDetails Error with error code - $errorCode"
                        CoroutineScope(Job()).launch { LogEvent("OfficeFragment", errorMsg).send() }
                        WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.coordinatorLayout, errorCode)
                    }
                    else -> {}
                }
            }
            1 -> {
                val errorCode = p1 as Int
                // The error code goes to the poller together with a WorkspaceActionHandler built
                // on the fragment with id 4.
                fragment.poller.onLocationError(errorCode, WorkspaceActionHandler(fragment, 4))
            }
            2 -> {
                // Handler 2 passes the list to the adapter unchanged. It uses a star projection,
                // so the element type is not checked here.
                val latestWorkspaces = p1 as List<*>
                fragment.mainActionsAdapter.submitList(latestWorkspaces)
            }
            3 -> {
                val currentFloor = p1 as Int
                // Handler 3 turns the floor number into the fragment's selectedFloor through the
                // shared project state.
                fragment.selectedFloor = ProjectSelectionState.findFloorByNumber(currentFloor)
            }
            4 -> {
                val location = p1 as WsaIpsLocationUI
                // Building detection runs only while the feature is enabled and the fragment is
                // still on its initial load.
                if (ProjectSelectionState.enabled && fragment.initialLoad) {
                    // A null accuracy counts as 6 and fails the check, so the fix is ignored and
                    // initialLoad stays true for a later fix. For example, 4.2 passes, while 5.0
                    // and null do not.
                    if ((location.accuracy ?: 6f) < 5f) {
                        // initialLoad is cleared before any lookup, so detection runs at most
                        // once, even when no building matches or an exception is thrown.
                        fragment.initialLoad = false
                        var detectedBuilding: WsaBuilding? = null
                        try {
                            val currentBuilding = ProjectSelectionState.getSelectedBuilding()
                            val userLng = location.longitude
                            val userLat = location.latitude
                            val geoJson = currentBuilding?.attributes?.metadata?.floorPerimeter
                            // A current building without a perimeter counts as not containing the
                            // user, so the whole project is scanned.
                            val insideCurrent = geoJson?.let {
                                SpaceFilters.isInsideGeoShape(userLat, userLng, it)
                            } ?: false
                            if (!insideCurrent) {
                                // Sites and buildings are checked in list order. The first
                                // building whose perimeter contains the point and whose id differs
                                // from the current one is chosen.
                                for (site in ProjectSelectionState.getSelectedProject().sitelist) {
                                    for (building in site.buildingList) {
                                        val buildingGeoJson = building.attributes?.metadata?.floorPerimeter
                                        if (buildingGeoJson != null &&
                                            SpaceFilters.isInsideGeoShape(userLat, userLng, buildingGeoJson) &&
                                            currentBuilding?.id != building.id
                                        ) {
                                            detectedBuilding = building
                                            CoroutineScope(Job() + Dispatchers.IO).launch {
                                                LogEvent("OfficeFragment", "Detected building is different than current building").send()
                                            }
                                            // The dialog gets the matched building and the site it
                                            // belongs to.
                                            fragment.showBuildingDialog(detectedBuilding!!, site)
                                            // The return ends the callback at the first match, so
                                            // only one dialog is shown per detection.
                                            return
                                        }
                                    }
                                }
                            } else {
                                CoroutineScope(Job() + Dispatchers.IO).launch {
                                    LogEvent("OfficeFragment", "Location detected is already inside current building").send()
                                }
                            }
                        } catch (e: Exception) {
                            val errorMsg = StringBuilder("Exception occurred - ").append(e).toString()
                            CoroutineScope(Job()).launch {
                                LogEvent("OfficeFragment", errorMsg).send()
                            }
                        }
                    }
                }
            }
            5 -> {
                val event = p1 as EventItemUI
                // Handler 5 opens the booking details for the clicked event. It passes only the
                // event id and starts through the fragment's qrScanLauncher.
                val intent = Intent(fragment.activity, ScheduleBookingDetailsActivity::class.java).apply {
                    putExtra("EXTRA_EVENT_ID", event.eventId)
                }
                fragment.qrScanLauncher.launch(intent)
                // Analytics is initialised before each track call here, as in the other analytics
                // branches.
                AppServices.initAnalytics()
                val eventData = HashMap<String, Any>().apply {
                    put("Meeting ID", event.eventId)
                }
                Analytics.track("Meeting Event Clicked", eventData)
            }
            6 -> {
                val event = p1 as EventItemUI
                // Handler 6 shows the progress view and requests POI details. Handler 7 dismisses
                // the progress view on both SUCCESS and ERROR.
                fragment.progressView.show()
                val poisViewModel = fragment.getPoisViewModel
                // Three separate repository instances are passed, one for the POI, one for the
                // floor configuration and one for the distributed POIs.
                val getPoiDetailsRepository = WsaRepository(0)
                val getFloorConfigurationRepository = WsaRepository(0)
                val fetchDistributedPoisRepository = WsaRepository(0)
                // The request runs in the POI view model's scope, so it is cancelled when that
                // view model is cleared.
                poisViewModel.viewModelScope.launch {
                    poisViewModel.getPoiDetails(
                        getPoiDetailsRepository, event.poiId,
                        getFloorConfigurationRepository, event.floorUuid,
                        fetchDistributedPoisRepository
                    )
                }
            }
            7 -> {
                val resource = p1 as Resource<PoiDetailsUiModel>
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch { LogEvent("OfficeFragment", "getPoiDetails Success").send() }
                        fragment.progressView.dismiss()
                        val intent = Intent(fragment.activity, PoiDetailsActivity::class.java).apply {
                            // The data is cast to Parcelable?, so null data puts a null extra, and
                            // the floor uuid is then null as well.
                            putExtra("EXTRA_POI_DETAILS", resource.data as Parcelable?)
                            putExtra("FLOOR_UUID", resource.data?.floorUuid)
                        }
                        // On success the POI details activity starts through bookingLauncher,
                        // after the progress view is dismissed.
                        fragment.bookingLauncher.launch(intent)
                    }
                    ResultStatus.ERROR -> {
                        val errorCode = resource.errorCode
                        val errorMsg = "getPoiDetails Error with error code - $errorCode"
                        CoroutineScope(Job()).launch {
                            LogEvent("OfficeFragment", errorMsg).send()
                        }
                        fragment.progressView.dismiss()
                        WsaErrorHandler(2).handleError(fragment.requireActivity(), fragment.coordinatorLayout, errorCode)
                    }
                    else -> {}
                }
            }
            8 -> {
                val result = p1 as Resource<SoftwareRuntimeConfig>
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch { LogEvent("OfficeFragment", "getSoftwareRuntimeConfig Success").send() }
                        // Handler 8 treats null data or a null enabled as false.
                        val configEnabled = result.data?.enabled ?: false
                        ProjectSelectionState.refreshPending = configEnabled
                        val cacheKey = "floor_config_" + ProjectSelectionState.cachedKey
                        // The flag is written with commit, which is synchronous, under
                        // "floor_config_" plus the current cachedKey. This is the key handler 14
                        // checks, so a later fix on the same floor reads the cached value.
                        AppServices.getPreferences().editor!!.putBoolean(cacheKey, configEnabled).commit()
                    }
                    ResultStatus.ERROR -> {
                        // On error nothing is cached, so handler 14 asks for the config again next
                        // time.
                        ProjectSelectionState.refreshPending = false
                    }
                    else -> {}
                }
                // Areas are loaded for every status, including those in the empty else, but only
                // after handler 14 has stored a location in attributesLoader.
                val loader = fragment.attributesLoader
                if (loader != null) {
                    fragment.ipsViewModel.loadLightAndTemperatureAreas(
                        loader, fragment.bookingRepository, fragment.floorRepository, true
                    )
                }
            }
            9 -> {
                // Handler 9: the first resource fills siteCache and drives officeAlertLayout, and
                // the second fills pendingAlerts and drives alertsRecyclerView.
                val buildingResult = p1 as Pair<Resource<List<Nothing>>, Resource<List<Nothing>>>
                val first = buildingResult.first
                val second = buildingResult.second
                val buildings = first.data ?: emptyList()
                // Both caches are replaced, not merged. Null data leaves a cache empty.
                ProjectSelectionState.siteCache.clear()
                ProjectSelectionState.siteCache.addAll(buildings)
                val alerts = second.data ?: emptyList()
                ProjectSelectionState.pendingAlerts.clear()
                ProjectSelectionState.pendingAlerts.addAll(alerts)
                // Both views are hidden when both resources are ERROR or both lists are null or
                // empty. Otherwise each view shows only if its own list has items. For example,
                // two buildings with a failed second call shows the alert layout and hides the
                // recycler.
                val bothFailed = first.status == ResultStatus.ERROR && second.status == ResultStatus.ERROR
                if (!bothFailed && !(first.data.isNullOrEmpty() && second.data.isNullOrEmpty())) {
                    AppServices.setVisible(fragment.binding!!.officeAlertLayout, !first.data.isNullOrEmpty())
                    AppServices.setVisible(fragment.binding!!.alertsRecyclerView, !second.data.isNullOrEmpty())
                    return
                }
                fragment.binding!!.officeAlertLayout.visibility = View.GONE
                fragment.binding!!.alertsRecyclerView.visibility = View.GONE
            }
            10 -> {
                val resource = p1 as Resource<List<WsaNewsResponse>>
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch { LogEvent("OfficeFragment", "newsFeed success").send() }
                        val newsItems = resource.data?.map { news ->
                            val creationTimestamp = news.creationTime?.let {
                                // The timestamp must carry a zone or offset and is converted to
                                // the device zone. A malformed string throws from the map and
                                // abandons the whole list.
                                ZonedDateTime.parse(it)
                                    .withZoneSameInstant(ZoneId.systemDefault())
                                    .toLocalDateTime()
                            }
                            // A type that matches no apiType falls back to FEED.
                            val boardType = NewsConstants.entries.find { it.apiType == news.type }
                                ?: NewsConstants.FEED
                            NewsItemUI(
                                type = boardType,
                                date = creationTimestamp?.format(DateTimeFormatter.ofPattern("MMM dd")) ?: "",
                                headline = news.title ?: "",
                                subtext = news.excerpt ?: "",
                                imageResourceLink = news.contents.let { if (it.isNullOrEmpty()) "" else it[0].toString() },
                                url = "${news.link ?: ""}"
                            )
                        }?.let { ArrayList(it) } ?: ArrayList()
                        // The same list object is set as onGoingMeetingsList and as the adapter
                        // items, and notifyDataSetChanged rebinds every row.
                        fragment.onGoingMeetingsList = newsItems
                        fragment.newsAdapter.items = newsItems
                        fragment.newsAdapter.notifyDataSetChanged()
                        fragment.updateEmptyStateVisibility()
                    }
                    ResultStatus.ERROR -> {
                        val errorMsg = "newsFeed Error with error code - ${resource.errorCode}"
                        CoroutineScope(Job()).launch {
                            LogEvent("OfficeFragment", errorMsg).send()
                        }
                        // On error both references get a new empty list, which clears any news
                        // shown earlier.
                        val newsItems = ArrayList<NewsItemUI>()
                        fragment.onGoingMeetingsList = newsItems
                        fragment.newsAdapter.items = newsItems
                        fragment.newsAdapter.notifyDataSetChanged()
                        fragment.updateEmptyStateVisibility()
                    }
                    else -> {}
                }
            }
            11 -> {
                val result = p1 as Resource<DeskBookingResponse>
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch { LogEvent("OfficeFragment", "getDeskBooking success").send() }
                        val deskBookingViewModel = fragment.getDeskBookingViewModel
                        val context = fragment.requireContext()
                        // Handler 11 converts the booking response, which may be null, into desk
                        // items stored in newsList.
                        fragment.newsList = deskBookingViewModel.toDeskItems(context, result.data)
                        AppServices.initAnalytics()
                        // The booking ids are sent as one list value under a single key.
                        val deskIds = fragment.newsList.map { it.bookingID }
                        val eventData = HashMap<String, Any>().apply {
                            put("Desk Booking Ids", deskIds)
                        }
                        Analytics.track("Get Desk Bookings Success From Office", eventData)
                        // At most three bookings are shown. With 5 bookings, subList(0, 3) passes
                        // a view of items 0 to 2 and does not copy them.
                        fragment.bookedDesksAdapter.submitList(
                            if (fragment.newsList.size < 3) fragment.newsList
                            else fragment.newsList.subList(0, 3)
                        )
                        fragment.updateEmptyStateVisibility()
                        if (fragment.newsList.isNotEmpty()) {
                            // The list-shown event is logged only when at least one booking
                            // exists.
                            Analytics.logEvent("Desk Booking List Shown Under Home", null)
                        }
                    }
                    ResultStatus.ERROR -> {
                        val errorCode = result.errorCode
                        val errorMsg = "getDeskBooking Error with error code - $errorCode"
                        CoroutineScope(Job()).launch {
                            LogEvent("OfficeFragment", errorMsg).send()
                        }
                        AppServices.initAnalytics()
                        val eventData = HashMap<String, Any>().apply {
                            put("Error Code", errorCode.toString())
                            // The description is the literal text "null", not a null value.
                            put("Error Description", "null")
                        }
                        WSAApplication.trackEvent(EventDetails("Get Desk Bookings  Failed From Office", eventData))
                        val deskItems = ArrayList<DeskItemUI>()
                        // On error newsList and the adapter both get the same new empty list.
                        fragment.newsList = deskItems
                        fragment.bookedDesksAdapter.submitList(deskItems)
                        fragment.updateEmptyStateVisibility()
                    }
                    else -> {}
                }
            }
            12 -> {
                // Handler 12 rebuilds the meeting list. bookedEventsList is cleared in place, and
                // bookedEvents refers to that same list.
                val result = p1 as Resource<GetMeetingRoomBookingDetail2>
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        CoroutineScope(Job()).launch { LogEvent("OfficeFragment", "getMeetingRoomBookingDetail Success").send() }
                        Analytics.logEvent("Get Meeting Bookings Success From Office", null)
                        fragment.bookedEventsList.clear()
                        val bookedEvents = fragment.bookedEventsList
                        // Fails fast when the meeting room view model is not initialised yet
                        fragment.addMeetingRoomViewModel
                        val context = fragment.requireContext()
                        val meetingData = result.data
                        val events = ArrayList<EventItemUI>()
                        if (meetingData != null) {
                            meetingData.data?.map { booking ->
                                val startTime = booking.attributes?.bookedFrom?.let {
                                    ZonedDateTime.parse(it).withZoneSameInstant(ZoneId.systemDefault())
                                        .toLocalDateTime()
                                }
                                val meetingEvent = booking.attributes
                                val endTime = meetingEvent?.bookedUntil?.let {
                                    ZonedDateTime.parse(it).withZoneSameInstant(ZoneId.systemDefault())
                                        .toLocalDateTime()
                                }
                                // The current time is read for each booking, so meetings in one
                                // response may be compared against slightly different times.
                                val now = LocalDateTime.now()
                                // Only meetings that have not ended yet are listed
                                if (endTime == null || now.compareTo(endTime) <= 0) {
                                    // bookedTime takes one of three forms. It is empty when both
                                    // times are missing. It is the "started" text plus the end
                                    // time when now is within the start and end. Otherwise it is
                                    // "start - end" with a missing side left blank. With 09:00 to
                                    // 10:00, 09:30 gives the started text plus "10:00", and 08:00
                                    // gives "09:00 - 10:00".
                                    val bookedTime = if (startTime == null && endTime == null) {
                                        ""
                                    } else if (startTime != null && endTime != null &&
                                        now.compareTo(startTime) >= 0 && now.compareTo(endTime) <= 0) {
                                        "${context.getString(R.string.started)} " +
                                            (endTime?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "")
                                    } else {
                                        (startTime?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "") + " - " +
                                            (endTime?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "")
                                    }
                                    val included = meetingData.includedList
                                    // The floor is matched on the booking's floorUuid. If none
                                    // matches, floorNumber is -1 and the floor label is empty.
                                    val floor = (included?.floorList as List<Floor>?)?.find { it.id == meetingEvent?.floorUuid }
                                    val floorNumber = floor?.attributes?.floorNumber ?: -1
                                    // The building is found through the matched floor's building
                                    // relationship id, so no floor means an empty building name.
                                    val building = (included?.buildingList as List<Building>?)?.find {
                                        it.id == floor?.relationship?.building?.id
                                    }
                                    // The attendee responses are passed as their string form,
                                    // together with the calendar resource id, which defaults to
                                    // "".
                                    val rsvpStatus = findAttendeeResponse(
                                        meetingEvent?.attendeeResponses.toString(),
                                        meetingEvent?.calendarResourceId ?: ""
                                    )
                                    val poiId = booking.relationships?.poi?.data?.id ?: ""
                                    // The POI name comes from the included POI whose id equals the
                                    // booking's POI id. It is "" when nothing matches or nothing
                                    // is included.
                                    val poiName = if (included != null) {
                                        (included.poiList as List<PoisDataStore>).find { it.poisID == poiId }?.poisAttributes?.name ?: ""
                                    } else {
                                        ""
                                    }
                                    val floorLabel = if (floorNumber != -1) "Floor $floorNumber" else ""
                                    var subject = meetingEvent?.calendarEventName
                                    val eventId = booking.dataId ?: ""
                                    // A null or empty subject is shown as "(No Subject)".
                                    if (subject.isNullOrEmpty()) {
                                        subject = "(No Subject)"
                                    }
                                    val meetingLocation = meetingEvent?.calendarResourceName ?: ""
                                    val floorId = meetingEvent?.floorUuid ?: ""
                                    val buildingName = building?.attributes?.name ?: ""
                                    // A missing layout gives an empty reference-point list and a
                                    // height of 0.
                                    val referencePoints = (floor?.attributes?.layout?.referencePoints as List<WsaReferencePointsStore>?) ?: ArrayList()
                                    val floorHeight = floor?.attributes?.layout?.height ?: 0
                                    events.add(
                                        EventItemUI(
                                            eventId, subject, bookedTime, meetingLocation, floorId, floorLabel,
                                            buildingName, poiId, poiName, rsvpStatus, referencePoints, floorHeight
                                        )
                                    )
                                }
                            }
                        }
                        // Only bookings that have not ended reach the list, and they keep their
                        // response order.
                        bookedEvents.addAll(events)
                        // At most three meetings go to the adapter, using the same subList view as
                        // the desk list.
                        fragment.bookedEventsAdapter.submitList(
                            if (fragment.bookedEventsList.size < 3) fragment.bookedEventsList
                            else fragment.bookedEventsList.subList(0, 3)
                        )
                        // Ongoing meetings are found by the started text in bookedTime, set above.
                        // They also need a floor and a POI id and an ACCEPTED status. Changing the
                        // bookedTime wording changes this filter.
                        val startedMeetings = fragment.bookedEventsList.filter {
                            it.bookedTime.contains(fragment.getString(R.string.started), false) &&
                                    it.floorUuid.isNotEmpty() &&
                                    it.poiId.isNotEmpty() &&
                                    it.resourceResponse == RsvpStatus.ACCEPTED
                        }
                        fragment.showOngoingMeetings(startedMeetings)
                        fragment.updateEmptyStateVisibility()
                        if (fragment.bookedEventsList.isNotEmpty()) {
                            Analytics.logEvent("Meeting List Shown", null)
                        }
                    }
                    ResultStatus.ERROR -> {
                        val errorCode = result.errorCode
                        val errorMsg = "getMeetingRoomBookingDetail Error with error code - $errorCode"
                        CoroutineScope(Job()).launch {
                            LogEvent("OfficeFragment", errorMsg).send()
                        }
                        AppServices.initAnalytics()
                        val eventData = HashMap<String, Any>().apply {
                            put("Error Code", errorCode.toString())
                            put("Error Description", "null")
                        }
                        WSAApplication.trackEvent(EventDetails("Get Meeting Bookings  Failed From Office", eventData))
                        // On error bookedEventsList is replaced by a new empty list, not cleared
                        // in place, and the ongoing-meeting view gets an empty list.
                        val bookedEvents = ArrayList<EventItemUI>()
                        fragment.bookedEventsList = bookedEvents
                        fragment.bookedEventsAdapter.submitList(bookedEvents)
                        fragment.showOngoingMeetings(ArrayList())
                        fragment.updateEmptyStateVisibility()
                    }
                    else -> {}
                }
            }
            13 -> {
                // Handler 13 tracks the click with the booking id and opens the cancel screen with
                // the desk item through cancelLauncher.
                val deskItem = p1 as DeskItemUI
                AppServices.initAnalytics()
                val eventData = HashMap<String, Any>().apply {
                    put("Desk ID", deskItem.bookingID)
                }
                WSAApplication.trackEvent(EventDetails("Desk Booking Clicked", eventData))
                val intent = Intent(fragment.activity, DeskCancelActivity::class.java).apply {
                    putExtra("EXTRA_SELECTED_DESK_DATA", deskItem)
                }
                fragment.cancelLauncher.launch(intent)
            }
            // Handler 14 handles the current valid location in its own method.
            14 -> handleCurrentValidLocation(p1)
            else -> {
                // Every handlerId not matched above only cancels the poller timer.
                fragment.poller.cancelTimer()
            }
        }
    }

    /**
     * Handler 14 sets the floor context for a new location and then either fetches the runtime
     * config or uses the cached flag.
     */
    private fun handleCurrentValidLocation(p1: Any?) {
        val ipsLocation = p1 as IpsLocation
        // The location is stored so that handler 8 can load areas once the config result arrives.
        fragment.attributesLoader = ipsLocation
        CoroutineScope(Job()).launch { LogEvent("OfficeFragment", "currentValidLocation callback").send() }
        // cachedKey becomes the id of the floor in the selected building whose number equals
        // floorValue. For example, floorValue 3 picks the id of floor 3. With no building or no
        // matching floor it becomes "".
        ProjectSelectionState.cachedKey = ProjectSelectionState.getSelectedBuilding()?.floorList?.find {
            it.attributes?.floorNumber == ipsLocation.floorValue
        }?.id ?: ""
        // The alert views are hidden only when both caches are empty. Otherwise they keep the
        // visibility handler 9 set.
        if (ProjectSelectionState.siteCache.isEmpty() && ProjectSelectionState.pendingAlerts.isEmpty()) {
            fragment.binding!!.officeAlertLayout.visibility = View.GONE
            fragment.binding!!.alertsRecyclerView.visibility = View.GONE
        }
        val cacheKey = "floor_config_" + ProjectSelectionState.cachedKey
        // The check uses contains rather than the stored value, because a cached false is still a
        // valid cached answer.
        if (!AppServices.getPreferences().preferences!!.contains(cacheKey)) {
            // No cached floor configuration yet: fetch the runtime config for this floor
            val repository = WsaRepository(0)
            val ipsViewModel = fragment.ipsViewModel
            val floorId = ProjectSelectionState.cachedKey ?: ""
            ipsViewModel.viewModelScope.launch {
                // The fetch runs in the IPS view model's scope for the floor id just resolved.
                ipsViewModel.loadSoftwareRuntimeConfig(repository, floorId)
            }
        } else {
            val refreshKey = "floor_config_" + ProjectSelectionState.cachedKey
            // The cached flag is restored into refreshPending before the areas load, as handler 8
            // does after a fetch.
            ProjectSelectionState.refreshPending =
                AppServices.getPreferences().preferences!!.getBoolean(refreshKey, false)
            fragment.ipsViewModel.loadLightAndTemperatureAreas(
                ipsLocation, fragment.bookingRepository, fragment.floorRepository, true
            )
        }
    }
}
