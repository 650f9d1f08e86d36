/*
 * Runs one of several MapFragment observer callbacks, chosen by the id given at construction. Id 0
 * writes meeting-room occupancy text onto loaded floor entries. Id 1 builds marker drawables and
 * points for those entries and pushes them into the map's MarkerLayer. Id 2 tests an accurate
 * location fix against building perimeters and may offer a floor change. Id 3 applies or reports
 * vending-machine results, id 4 moves the floor layer's position marker, and any other id stores
 * an IpsLocation. The branches share state through fragment fields such as loadedFloors,
 * selectedPoiList, firstLoad and pendingLoad.
 */
package app.map

import android.graphics.PointF
import android.util.Log
import app.booking2.Resource
import app.booking2.ResultStatus
import app.booking2.SnackbarUtils
import app.booking2.buildStatusColors
import app.booking2.createMarkerDrawable
import app.booking2.formatAvailabilityDuration
import app.favourites4.SpaceFilters
import location.IpsLocation
import app.logging.LogConfig
import logging.LogEvent
import app.maplayer.FloorMapLayer
import app.maplayer.MarkerLayer
import app.mainaction.WsaIpsLocationUI
import com.rensabex.itasdk.meetingRoom.model.MeetingRoomAvailability
import app.poi.catalog.AmenityCategory
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every branch except 1 casts p1 directly, so an argument of another class throws
 * ClassCastException; branch 1 ignores p1.
 */
class MapFragmentHandler(private val fragment: MapFragment, private val id: Int) : Function1<Any?, kotlin.Unit> {
    override fun invoke(p1: Any?) {
        when(id){
            0 -> {
            // --- Observers ---
            val response = p1 as Resource<Map<String, MeetingRoomAvailability>?>

            response.data.let {
                // Occupancy is written only on a SUCCESS status with non-null data; any other
                // combination logs a failure and leaves the entries unchanged.
                if(response.status == ResultStatus.SUCCESS && it != null) {
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        LogEvent("MapFragment", "getMeetingRoomAvailabilities Success").send()
                    }
                    // Keys are matched against each entry's emailID. An availability with a null
                    // start or end, or with no matching entry, is skipped, and only the first
                    // matching entry is updated.
                    for ((email, availability) in it) {
                        if (availability.start != null && availability.end != null) {
                            val occupancy = formatAvailabilityDuration(
                                availability.start!!,
                                availability.end!!,
                                availability.available
                            )
                            fragment.loadedFloors.firstOrNull { it.emailID == email }?.occupancyStatus =
                                occupancy
                        }
                    }
                } else {
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        LogEvent("MapFragment", "getMeetingRoomAvailabilities Failed").send()
                    }
                }
            }
        }
            1 -> {
            CoroutineScope(Job() + Dispatchers.IO).launch {
                LogEvent("MapFragment", "getPoiImages response received").send()
            }
            val poiElements = fragment.loadedFloors
            // One drawable is built per loaded floor entry, in the same order. The icon from
            // iconCache is passed only for DEFAULT amenity entries; all others get null.
            val bitmaps = poiElements.map { poi ->
                val cachedImage = ProjectSelectionState.iconCache[poi.id]
                val (previousColor, newColor) = buildStatusColors(poi)
                createMarkerDrawable(
                    context = fragment.requireContext(),
                    resources = fragment.resources,
                    iconRes = poi.icon,
                    fillColor = previousColor,
                    shadeColor = newColor,
                    icon = if (poi.poiType == AmenityCategory.DEFAULT) cachedImage else null
                )
            }
            // selectedPoiList is rebuilt from loadedFloors in the same order, so an index into it
            // also indexes loadedFloors, which onMarkClicked in MapResultCallback relies on. Any
            // entry with a null poiLocation throws here.
            fragment.selectedPoiList = ArrayList(poiElements.map { it.poiLocation!! })
            // Apply markers to layers
            val poiLayer = fragment.binding.mapView.layers.firstOrNull { it is MarkerLayer } as MarkerLayer?
            poiLayer?.marks =
                (fragment.selectedPoiList)
            // One empty label per point keeps labels the same length as marks.
            poiLayer?.labels = ArrayList(fragment.selectedPoiList.map { _ -> "" })
            poiLayer?.drawables = bitmaps
            poiLayer?.loadMarkBitmaps()
            poiLayer?.clickListener = MapResultCallback(fragment, 1)
            fragment.binding.mapView.redraw()
        }
            2 -> {
            val loc = p1 as WsaIpsLocationUI
            if (ProjectSelectionState.enabled && fragment.firstLoad) {
                // A missing accuracy defaults to 6.0, which fails the below-5.0 test, so only
                // fixes that report an accuracy under 5 go on. For example, 4.2 passes, while 5.0
                // or null does nothing.
                val accuracy = loc.accuracy ?: 6.0f
                if (accuracy < 5.0f) {
                    // firstLoad is cleared before the checks, so only one accurate fix is examined
                    // until firstLoad is set again, for example by MapResultCallback id 3. This
                    // holds even when the checks throw.
                    fragment.firstLoad = false
                    try {
                        val selectedBuilding =
                            ProjectSelectionState.getSelectedBuilding() ?: null
                        // true only when the location is inside the selected building and on the current floor
                        val isCurrentBuilding =
                            selectedBuilding?.attributes?.metadata?.floorPerimeter?.let {
                                if (SpaceFilters.isInsideGeoShape(
                                        loc.latitude,
                                        loc.longitude,
                                        it
                                    )
                                ) {
                                    selectedBuilding?.floorList
                                        ?.firstOrNull { floor -> floor.attributes?.floorNumber == loc.floor }
                                        ?.let { floor -> floor.id == fragment.currentFloor?.id }
                                } else {
                                    false
                                }
                            }
                        // isCurrentBuilding is null when the selected building or its perimeter is
                        // missing, or when no floor of that building has number loc.floor. Both
                        // null and false lead into the search below.
                        if (isCurrentBuilding != true) {
                            // Sites and buildings are scanned in list order, and buildings without
                            // a perimeter are skipped. The first building whose perimeter contains
                            // the fix ends the whole search, and the dialog is shown only if that
                            // building has a floor numbered loc.floor.
                            sites@ for (site in ProjectSelectionState.getSelectedProject().sitelist) {
                                for (building in site.buildingList) {
                                    val perimeter =
                                        building.attributes?.metadata?.floorPerimeter ?: continue
                                    if (SpaceFilters.isInsideGeoShape(
                                            loc.latitude,
                                            loc.longitude,
                                            perimeter
                                        )
                                    ) {
                                        val targetFloor =
                                            building.floorList.firstOrNull { it.attributes?.floorNumber == loc.floor }
                                        if (targetFloor != null) {
                                            fragment.showFloorChangeDialog(
                                                targetFloor,
                                                building,
                                                site
                                            )
                                        }
                                        break@sites
                                    }
                                }
                            }
                        } else {
                            val coroutinescope =
                                CoroutineScope(Job() + Dispatchers.IO)
                            var message =
                                "Location detected is already inside current building"
                            coroutinescope.launch {
                                LogEvent("MapFragment", message).send()
                            }
                        }
                    } catch (e: Exception) {
                        val message = "Exception occurred - $e"
                        CoroutineScope(Job() + Dispatchers.IO).launch {
                            LogEvent("MapFragment", message).send()
                        }
                    }
                }
            }
        }
            3 -> {
            val resource  = p1 as Resource<*>
            when (resource.status) {
                app.booking2.ResultStatus.SUCCESS -> {
                    // Work is posted to the UI thread, and nothing happens if the fragment has no
                    // activity. Statuses other than SUCCESS and ERROR are ignored.
                    fragment.activity?.runOnUiThread {
                        fragment.applyVendingMachinesToMap(resource)
                    }
                }

                app.booking2.ResultStatus.ERROR -> {
                    fragment.activity?.runOnUiThread {
                        fragment.updatePoiLoadState(resource, false)
                        val msg = fragment.getString(R.string.try_again)
                        SnackbarUtils.show(
                            fragment.requireActivity(),
                            fragment.binding.titleView,
                            msg,
                            type = 1,
                            false
                        )
                    }
                }

                else -> {
                }
            }
        }
            4 -> {
            val loc = p1 as WsaIpsLocationUI
            // The request timer is cancelled on every fix, before the mapNeedsRefresh check.
            fragment.requestCanceller.cancelTimer()
            if (fragment.mapNeedsRefresh) {
                // Elvis binds tighter than ==, so a missing current floor number becomes -1 and
                // matches only a fix on floor -1.
                val sameFloor =
                    fragment.currentFloor?.attributes?.floorNumber
                        ?: -1 == loc.floor
                if (sameFloor) {
                    val y = loc.pixelY
                    val x = loc.pixelX

                    // A resize is scheduled only when both pixel coordinates are non-zero and no
                    // load is pending. pendingLoad is set first, so later fixes do not schedule
                    // another resize until something resets it.
                    if (x != 0 && y != 0 && !fragment.pendingLoad) {
                        fragment.pendingLoad = true
                        fragment.scheduleMapResize(loc)
                    }
                    fragment.mapSize = loc
                    val layer = fragment.binding.mapView.layers.firstOrNull { it is FloorMapLayer } as FloorMapLayer?
                    if (layer != null) {
                        loc.accuracy?.also {
                            fragment.ipsViewModel.logDistance(
                                loc.latitude,
                                loc.longitude,
                                it
                            )
                        }
                        // A heading, when present, turns rotation on; without one the layer keeps
                        // its previous rotation.
                        loc.headingArbitraryNorthDegrees?.let { bearing ->
                            layer.rotating = true
                            layer.rotation = bearing.toFloat()
                        }
                        // The marker is hidden only when both pixel coordinates are zero. For
                        // example, (0, 40) still gives a point at x 0, even though it did not
                        // schedule a resize above.
                        layer.position =
                            if (x == 0 && y == 0) null
                            else PointF(x.toFloat(), y.toFloat())
                        layer.visible = true
                        fragment.binding.mapView.redraw()
                    }
                }
            }
        }
            else -> {
            val location = p1 as IpsLocation
            if (LogConfig.debugEnabled) Log.i("MapFragment", "valid location in fragment")
            if (LogConfig.debugEnabled) CoroutineScope(Job() + Dispatchers.IO).launch { LogEvent("MapFragment", "valid location in fragment").send() }
            // The stored location is replaced when none is set, or when both latitude and
            // longitude differ. A change in only one coordinate keeps the stored value.
            if (fragment.selectedLocation == null || (fragment.selectedLocation?.latitudeValue != location.latitudeValue && fragment.selectedLocation?.longitudeValue != location.longitudeValue))
                fragment.selectedLocation = location
        }
        }
    }
}
