/*
 * Routes a two-argument callback to one of eight branches, picked by the kind value given at
 * construction, and runs it against the captured object. Each branch casts captured, and where it
 * needs them p1 and p2, to the types that branch expects. Some branches filter sites into a
 * project or update a fragment's views after an error. Two branches log an event and then open the
 * common map screen for a floor. Several branches share the ProjectSelectionState caches, so
 * clearing them in one branch affects every screen that reads them.
 */
package include

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle

import app.analytics.EventDetails
import app.floorplan.CommonMapFragment
import app.bookings.DeskBookingFragment2
import app.bookings.FloorOccupancyFragment
import lorvivo.LorviVoFragment
import app.lightcontrol2.EntryPage
import app.lightcontrol2.LightControlFragment
import logging.log
import navigation.NavigationUi
import app.desk.booking.FloorOccupancy
import app.model.building.Project
import app.model.building.Site
import app.projectselection2.ProjectSelectionState
import temperaturecontrol.TemperatureControlFragment
import tracking.AnalyticsTracker

import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements Function2 so a single class can serve as the listener for several screens, with kind
 * deciding which behaviour runs.
 */
class WorkspaceActionHandler(
    val captured: Any?,
    val kind: Int
) : Function2<Any, Any, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any, p2: Any) {
        when (kind) {
            0 -> {
                val project = p1 as Project
                val filterIds = p2 as List<String?>
                val siteCache = captured as MutableList<Site>
                var filteredSiteSummaryList: MutableList<Site>? = null
                // Walks the cache in its own order, so matched sites keep cache order, and a site
                // listed twice in the cache is added twice.
                for (site in siteCache) {
                    if (filterIds.contains(site.id)) {
                        // The list is created only on the first match, so when no site id is in
                        // filterIds it stays null.
                        if (filteredSiteSummaryList == null) {
                            filteredSiteSummaryList = ArrayList()
                        }
                        filteredSiteSummaryList.add(site)
                    }
                }
                // When nothing matched, the project's site list is left unchanged.
                filteredSiteSummaryList?.let { filteredSites ->
                    project.sitelist.addAll(filteredSites)
                }
            }
            1 -> {
                val errorMessageResId = p2 as Int

                captured as LightControlFragment
                // The error is applied only to a resumed fragment on the home page; any other
                // state only logs.
                if (captured.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                    captured.page == EntryPage.HOME_PAGE
                ) {
                    // getString runs only when the fragment has an activity, so with no activity
                    // the whole block below is skipped.
                    captured.activity?.getString(errorMessageResId)?.let {
                        val application = WSAApplication.instance
                        AnalyticsTracker.prepare()
                        WSAApplication.trackEvent(
                            EventDetails(
                                "Invalid Light Control Area", null
                            )
                        )

                        // Caches are cleared and tracking stops before the views change, so later
                        // screens do not reuse stale sites, alerts or a stale location.
                        ProjectSelectionState.clearCaches()
                        if (captured.page == EntryPage.HOME_PAGE) {
                            ProjectSelectionState.siteCache.clear()
                            ProjectSelectionState.pendingAlerts.clear()
                        }
                        captured.stopTracking()
                        captured.ipsLocationUseCase.lastLocation = null

                        // Only touch the views while the host activity is still alive
                        if (captured.activity != null && captured.activity?.isFinishing == false) {
                            // Hides the progress, footer, pager and close views and shows only the
                            // title holding the error text; binding must not be null here or !!
                            // throws.
                            captured.binding!!.progressView.isVisible = false
                            captured.binding!!.footerView.isVisible = false
                            captured.binding!!.pagerView.isVisible = false
                            captured.binding!!.closeButton.isVisible = false
                            captured.binding!!.titleView.isVisible = true
                            (captured.binding!!.titleView as TextView).text = it
                        }
                    }
                } else {
                    // Each log call runs in a new IO scope, so logging never blocks the main
                    // thread.
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        log("LightControlFragment", "ipsError - update not required")
                    }
                }
            }
            2 -> {
                val occupancy = p2 as FloorOccupancy
                captured as LorviVoFragment
                // The floor is found by the occupancy's floor UUID; when it is not found, floor is
                // null and every value read from it below becomes null.
                val project = ProjectSelectionState.loaded
                val floorUuid=occupancy.floorUuid
                val floor = ProjectSelectionState.findFloorById(
                    occupancy.floorUuid
                )
                var mapUrl: String? = floor?.attributes?.layout?.url
                // Point runtime map URLs at the api-service host
                if (!mapUrl.isNullOrEmpty() && !mapUrl.contains("runtime-service")) {
                    // replace changes every occurrence of runtime, not just the first.
                    mapUrl = mapUrl.replace("runtime", "runtime-service")
                    mapUrl = "${mapUrl.substring(0, 8)}api-service.${mapUrl.substring(8)}"
                }

                val application = WSAApplication.instance
                AnalyticsTracker.prepare()
                // Occupancy is logged as text, so the event map holds only strings.
                val occupancyStr= occupancy.occupancy.toString()
                val floorName = occupancy.floorName

                WSAApplication.trackEvent(
                    EventDetails(
                        "Floor Selected In Focus Room List Screen", hashMapOf(
                            "Floor Uuid" to floorUuid,
                            "Floor Name" to floorName,
                            "Occupancy" to occupancyStr
                        )
                    )
                )

                val mapIntent = Intent(captured.context, CommonMapActivity::class.java)
                with(mapIntent) {
                    putParcelableArrayListExtra(
                        "EXTRA_POI_DETAILS_UI_MODEL_LIST",
                        arrayListOf<Parcelable>().also { it.addAll(captured.pendingState[floorUuid].orEmpty()) }
                    )
                    putExtra("EXTRA_MAP_URL", mapUrl)
                    putExtra(
                        "EXTRA_REFERENCE_POINTS",
                        ArrayList(
                            floor?.attributes?.layout?.referencePoints.orEmpty()
                        )
                    )
                    // Height is sent as a Double, or as null when the floor or its layout is
                    // missing.
                    putExtra("EXTRA_HEIGHT", floor?.attributes?.layout?.height?.toDouble())
                    putExtra("EXTRA_IS_POI_CLICKABLE", true)
                    putExtra("FLOOR_UUID", floor?.id)
                    // Passes the resource id, not the text, so the map screen must resolve the
                    // title itself.
                    putExtra("EXTRA_TOOLBAR_TITLE", R.string.focus_room)
                }
                // Starts the map screen through the fragment's launcher, so any result comes back
                // to that launcher's callback.
                captured.activityLauncher.launch(mapIntent)

            }

            3 -> {
                val clickedFloor = p1 as NavigationUi
                val position = p2 as Int
                captured as CommonMapFragment
                // The adapter refreshes before the floor changes, so the list redraws its
                // selection state for the new position.
                captured.navigationItemBaseAdapter.notifyDataSetChanged()
                // Call selectFloor with the selected position
                captured.selectFloor(position, clickedFloor.floorNumber)
            }
            4 -> {
                captured as OfficeFragment
                // The try covers the cache clearing and the binding access, so any exception there
                // is logged and does not propagate to the caller.
                try {
                    if (captured.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        ProjectSelectionState.clearCaches()
                        ProjectSelectionState.siteCache.clear()
                        ProjectSelectionState.pendingAlerts.clear()
                        // GONE removes both buttons from the layout so they take no space.
                        captured.binding.secondaryButton.visibility = View.GONE
                        captured.binding.optionOne.visibility = View.GONE
                    } else {
                        CoroutineScope(Job() + Dispatchers.IO).launch {
                            log("OfficeFragment", "addErrorObserver - Activity is not active")
                        }
                    }
                } catch (ex: Exception) {
                    // The message is built before the coroutine starts, so the log holds the
                    // exception as it was caught.
                    val message = "addErrorObserver - Exception $ex"
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        log(
                            "OfficeFragment",
                            message
                        )
                    }
                }
            }
            5 -> {
                val errorMessageResId = p2 as Int

                captured as TemperatureControlFragment
                // This mirrors the light control error path, but it checks page and shows the
                // error in loadErrorMessage.
                if (captured.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                    captured.page == EntryPage.HOME_PAGE
                ) {
                    captured.activity?.getString(errorMessageResId)?.let {
                        val application = WSAApplication.instance
                        AnalyticsTracker.prepare()
                        WSAApplication.trackEvent(
                            EventDetails(
                                "Invalid Temperature Control Area", null
                            )
                        )

                        ProjectSelectionState.clearCaches()
                        if (captured.page == EntryPage.HOME_PAGE) {
                            ProjectSelectionState.siteCache.clear()
                            ProjectSelectionState.pendingAlerts.clear()
                        }
                        captured.stopTracking()
                        captured.ipsLocationUseCase.lastLocation = null

                        // Only touch the views while the host activity is still alive
                        if (captured.activity != null && captured.activity?.isFinishing == false) {
                            // Besides the fragment's own views, this also hides the action view on
                            // the host temperature activity's binding.
                            captured.binding!!.secondaryView.isVisible = false
                            (captured.binding!!.tabsOrCalendar as View).isVisible = false
                            captured.binding!!.listOrPager.isVisible = false
                            captured.temperatureControlActivity.binding.actionView.isVisible = false
                            (captured.binding!!.primaryView as TextView).isVisible = true
                            (captured.binding!!.primaryView as TextView).text = it
                        }
                    }
                } else {
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        log("TemperatureControlFragment", "ipsError - update not required")
                    }
                }
            }
            6 -> {
                captured as DeskBookingFragment2
                // Tracking stops before the progress bar hides; isInvisible keeps the bar's layout
                // space, unlike GONE.
                captured.stopTracking()
                captured.binding!!.progressBar.isInvisible = true
            }
            else -> {
                val occupancy = p2 as FloorOccupancy
                captured as FloorOccupancyFragment
                // Takes the first floor in the fragment's list with the same UUID; when none
                // matches, selectedItem is null and the lookup below gets a null id.
                val selectedItem = captured.floorList.firstOrNull {
                    it.floorUuid == occupancy.floorUuid
                }
                val project = ProjectSelectionState.loaded
                val floor = ProjectSelectionState.findFloorById(
                    selectedItem?.floorUuid
                )
                var mapUrl: String? = floor?.attributes?.layout?.url
                // Point runtime map URLs at the api-service host
                if (!mapUrl.isNullOrEmpty() && !mapUrl.contains("runtime-service")) {
                    mapUrl = mapUrl.replace("runtime", "runtime-service")
                    mapUrl = "${mapUrl.substring(0, 8)}api-service.${mapUrl.substring(8)}"
                }

                val application = WSAApplication.instance
                AnalyticsTracker.prepare()
                // toString on a null value gives the text null, so the event is logged even when
                // no floor matched.
                val floorUuid = selectedItem?.floorUuid.toString()
                val floorName = selectedItem?.floorName.toString()
                // A missing percentage is logged as 0.
                val occupancyStr = (selectedItem?.occupancyPercentage?:0).toString()

                WSAApplication.trackEvent(
                    EventDetails(
                        "Floor Selected In Desk Occupancy Screen", hashMapOf(
                            "Floor Uuid" to floorUuid,
                            "Floor Name" to floorName,
                            "Occupancy" to occupancyStr
                        )
                    )
                )

                val mapIntent = Intent(captured.context, CommonMapActivity::class.java)
                with(mapIntent) {
                    putParcelableArrayListExtra(
                        "EXTRA_POI_DETAILS_UI_MODEL_LIST",
                        arrayListOf<Parcelable>().also { it.addAll(selectedItem?.poiDetails.orEmpty()) }
                    )
                    putExtra("EXTRA_MAP_URL", mapUrl)
                    putExtra(
                        "EXTRA_REFERENCE_POINTS",
                        ArrayList(selectedItem?.referencePoints.orEmpty()))
                    putExtra("EXTRA_HEIGHT", selectedItem?.height)
                    putExtra("EXTRA_IS_POI_CLICKABLE", true)
                    // Also passes the fragment's selected date, so the map can show desks for that
                    // day.
                    putExtra("EXTRA_SELECTED_DESK_DATE", captured.selectedDate)
                    putExtra("FLOOR_UUID", selectedItem?.floorUuid)
                    putExtra("EXTRA_TOOLBAR_TITLE", R.string.desk_occupancy)
                }
                captured.activityLauncher.launch(mapIntent)
            }
        }
    }
}
