/*
 * Handles the observer results for LightControlFragment, branching on kind. 0 reloads the light
 * and temperature areas when a valid location moves. 1 stops the poller's timer and draws the
 * location. 2 passes a location error code to the poller. 3 refreshes the tabs from floorCache.
 * Any other kind handles the result of setting an area's light level, updating the matching
 * adapter and cache entry or rolling back the selection, then dismissing the progress dialog. Each
 * log call is launched in a new CoroutineScope with its own Job, so it is not tied to the
 * fragment's lifecycle.
 */
package app.lightcontrol2

import include.WorkspaceActionHandler
import app.booking2.ResultStatus
import app.booking2.Resource
import app.booking2.SnackbarUtils
import app.controlarea.fetch.LightControlAreaFetcher
import app.controlarea.fetch.TemperatureControlAreaFetcher
import app.repository2.WsaRepository
import app.error.WsaErrorHandler
import location.IpsLocation
import app.light.model.WsaLightControlAreaLevelResponse
import logging.LogEvent
import app.mainaction.WsaIpsLocationUI
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.pcahome.model.WsaCurrentAreaLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LightControlCallback(
    val fragment: LightControlFragment,
    val kind: Int
): (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val validLocation = p1 as IpsLocation
                CoroutineScope(Job()).launch { LogEvent("LightControlFragment", "currentValidLocation callback") }
                val fragment = fragment
                // Locations are ignored on any page other than the home page.
                if (fragment.page == EntryPage.HOME_PAGE) {
                    // New fetchers and repositories are built for each location that reaches this
                    // point.
                    val lightAreaFetcher = LightControlAreaFetcher(WsaRepository())
                    val temperatureAreaFetcher = TemperatureControlAreaFetcher(
                        WsaRepository()
                    )
                    // A reload is skipped only when both the latitude and the longitude equal the
                    // previous location's.
                    if (fragment.dataSource != null) {
                        if (fragment.dataSource?.latitudeValue == validLocation.latitudeValue &&
                            fragment.dataSource?.longitudeValue == validLocation.longitudeValue) {
                            return
                        }
                    }
                    // Stored before loading, so a repeat of this location is skipped next time.
                    // Example: (1.0, 2.0) loads, a second (1.0, 2.0) returns early, and (1.0, 2.1)
                    // loads again.
                    fragment.dataSource = validLocation
                    fragment.viewModel.loadLightAndTemperatureAreas(validLocation, lightAreaFetcher, temperatureAreaFetcher, true)
                }
            }
            1 -> {
                val result = p1 as WsaIpsLocationUI
                val fragment = fragment
                // Cancels the poller's timer before the location is drawn.
                fragment.poller.cancelTimer()
                fragment.showLocation(result)
                CoroutineScope(Job()).launch { LogEvent("LightControlFragment", "currentLocation callback") }
            }
            2 -> {
                val result = p1 as Int
                CoroutineScope(Job()).launch { LogEvent("LightControlFragment", "addErrorObserver observer: error code $result") }
                val fragment = fragment
                val bleManager = fragment.poller
                bleManager.onLocationError(result, WorkspaceActionHandler(fragment, 1))
            }
            3 -> {
                CoroutineScope(Job()).launch { LogEvent("LightControlFragment", "addControlAreaObservers Called") }
                val fragment = fragment
                if (fragment.page == EntryPage.HOME_PAGE) {
                    // Only on the home page is floorCache copied into siteCache. The tabs below
                    // are rebuilt on every page.
                    val fetchedList = ProjectSelectionState.floorCache
                    with(ProjectSelectionState.siteCache) {
                        clear()
                        addAll(fetchedList)
                    }
                }
                fragment.setUpTabs(ProjectSelectionState.floorCache)
            }
            else -> {
                val result = p1 as Resource<Any>
                val fragment = fragment
                // Statuses other than SUCCESS and ERROR do nothing, so the progress dialog stays
                // open.
                if (result.status == ResultStatus.SUCCESS) {
                    CoroutineScope(Job()).launch { LogEvent("LightControlFragment", "setLightAreaLevel Success") }
                    try {
                        // A wrong data type or an index out of range inside this block is caught
                        // below. The dialog is still dismissed and the snackbar still shown.
                        val body = result.data as WsaLightControlAreaLevelResponse?
                        if (body != null && body.result) {
                            val floorCache = ProjectSelectionState.floorCache
                            // Updates only if the area at selectedPosition still has the id held
                            // in label. A null label is compared as "".
                            if (floorCache[fragment.selectedPosition].id == (fragment.label ?: "")) {
                                // Marks the confirmed level in that tab's adapter, and stores it
                                // as the area's current level using the preset at selectedIndex.
                                fragment.lightControlListAdapters[fragment.selectedPosition].
                                    selectedPosition = fragment.selectedIndex
                                fragment.lightControlListAdapters[fragment.selectedPosition].notifyDataSetChanged()
                                floorCache[fragment.selectedPosition].
                                        currentAreaLevel = (WsaCurrentAreaLevel(floorCache[fragment.selectedPosition].id,
                                            floorCache[fragment.selectedPosition].presets[fragment.selectedIndex].level))
                            }
                        }
                    } catch (e: Exception) {
                        CoroutineScope(Job()).launch { LogEvent("LightControlFragment", "Exception - ${e.message}") }
                    }
                    fragment.progressView?.dismissDialog()
                    // Shown whenever the status is SUCCESS, even if the body is null or its result
                    // is false.
                    SnackbarUtils.show(fragment.requireActivity(), fragment.binding!!.headerView, fragment.getString(R.string.area_changed_successfully), 1)
                } else if (result.status == ResultStatus.ERROR) {
                    val errorCode = result.errorCode
                    CoroutineScope(Job()).launch { LogEvent("LightControlFragment", "setLightAreaLevel Error with error code - $errorCode") }
                    try {
                        val body = result.data as WsaLightControlAreaLevelResponse?
                        if (body != null) {
                            if (ProjectSelectionState.floorCache[fragment.selectedPosition].id ==
                                (fragment.label ?: "")
                            ) {
                                // Rolls selectedIndex back to the adapter's selectedPosition. In
                                // this code, only the success branch updates that value.
                                fragment.selectedIndex = fragment.lightControlListAdapters[fragment.selectedPosition].selectedPosition
                            }
                        }
                    } catch (e: Exception) {
                        CoroutineScope(Job()).launch { LogEvent("LightControlFragment", "Exception - ${e.message}") }
                    }
                    fragment.progressView?.dismissDialog()
                    // The error code is passed on as received, which may include null.
                    WsaErrorHandler(0).handleError(fragment.requireActivity(), fragment.binding!!.headerView, errorCode)
                }
            }
        }
    }
}
