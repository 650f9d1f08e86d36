/*
 * Applies a POI load result to the map fragment on whatever thread runs it. Mode 0 builds one list
 * from the result data by type selection, availability filter and desk filter, and stores it in
 * loadedFloors. If the map needs a refresh, it then turns that list into marker points and
 * drawables, updates or creates the single MarkerLayer, and on the first load frames the map and
 * starts LoadPoisAction. Any other mode hides progress, logs the error code and shows the error.
 * In every mode the progress view is hidden.
 */
package app.map

import android.graphics.PointF
import android.graphics.drawable.Drawable
import androidx.lifecycle.viewModelScope
import app.callbacks.ListItemAction
import app.booking2.BookingFormatKt
import app.booking2.Resource
import app.common.FloorList
import app.favourites4.SpaceFilters
import app.floor.LoadPoisAction
import app.error.WsaErrorHandler
import app.logging.LogEvent
import app.maplayer.MarkerLayer
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiCategory
import app.poi.model.WsaPoisTypesData
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import app.secure.EncryptedSecureStorageWrapper
import app.ui.ViewUtils
import app.util.CollectionUtils
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The result may be null in mode 0, which yields an empty list. Any other mode dereferences it
 * with !!, so a non-null result is required there.
 */
class PoiLoadRunnable(
    private val fragment: MapFragment,
    private val result: Resource?,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val mapViewModel = fragment.mapViewModel
                val context = fragment.requireContext()
                // A null result or null data becomes an empty list, so the filters below add
                // nothing. The cast is unchecked and is not verified against element types.
                val safeData: List<PoiDetailsUiModel> =
                    result?.data as List<PoiDetailsUiModel>? ?: ArrayList()

                val filtered = ArrayList<PoiDetailsUiModel>()
                // Each selected key is looked up as an Int in itemsByKey. A missing key adds a
                // null item, which then matches only POIs whose type code is "".
                val selectedKeys = ProjectSelectionState.store.selectedKeys
                val selectedItems = ArrayList<WsaPoisTypesData?>(CollectionUtils.collectionSizeOrDefault(selectedKeys))
                for (key in selectedKeys) {
                    selectedItems.add(ProjectSelectionState.store.itemsByKey.get(key.toInt()) as WsaPoisTypesData?)
                }

                // With types selected, each item adds every POI whose type code equals the item's
                // name. A POI matching two selected items is added twice.
                if (selectedItems.isNotEmpty()) {
                    val mapped = ArrayList<Unit>(CollectionUtils.collectionSizeOrDefault(selectedItems))
                    for (item in selectedItems) {
                        for (poi in safeData) {
                            val category = poi.poiType?.code
                            val name = item?.attributes?.name ?: ""
                            if (category == name) {
                                filtered.add(poi)
                            }
                        }
                        mapped.add(Unit)
                    }
                } else {
                    // With nothing selected, desks and meeting rooms are left out here. Only the
                    // availability and desk filters below can add them.
                    for (poi in safeData) {
                        val category = poi.poiCategory
                        if (category != PoiCategory.DESK && category != PoiCategory.MEETING_ROOM) {
                            filtered.add(poi)
                        }
                    }
                }

                // Availability filter: 0 available, 1 occupied, 2 unfiltered
                when (ProjectSelectionState.store.availability.value) {
                    // Each filter's output is appended to filtered, not intersected with it. So a
                    // POI kept above and also returned here appears twice.
                    0 -> {
                        filtered.addAll(
                            SpaceFilters.filterMeetingRooms(
                                mapViewModel,
                                context,
                                safeData,
                                "Available",
                                false,
                                false,
                                24
                            )
                        )
                    }
                    1 -> {
                        filtered.addAll(
                            SpaceFilters.filterMeetingRooms(
                                mapViewModel,
                                context,
                                safeData,
                                "Occupied",
                                false,
                                true,
                                8
                            )
                        )
                    }
                    2 -> {
                        filtered.addAll(
                            SpaceFilters.filterMeetingRooms(
                                mapViewModel,
                                context,
                                safeData,
                                "",
                                true,
                                false,
                                16
                            )
                        )
                    }
                    else -> {}
                }

                // Desk type filter: 0 standing desk, 1 desk, 2 unfiltered
                when (ProjectSelectionState.store.type.value) {
                    // Any value other than 0, 1 or 2 adds no desks.
                    0 -> {
                        filtered.addAll(SpaceFilters.filterDesks(safeData, AmenityCategory.STANDING_DESK, false))
                    }
                    1 -> {
                        filtered.addAll(SpaceFilters.filterDesks(safeData, AmenityCategory.DESK, false))
                    }
                    2 -> {
                        filtered.addAll(SpaceFilters.filterDesks(safeData, null, true))
                    }
                }

                // loadedFloors gets the full filtered list even when the map is not redrawn. It is
                // later passed to LoadPoisAction.
                fragment.loadedFloors = filtered

                if (fragment.mapNeedsRefresh) {
                    // A new scope with no dispatcher runs the log call on Dispatchers.Default, so
                    // logging does not block this thread.
                    val coroutineScope = CoroutineScope(Job())
                    coroutineScope.launch {
                        LogEvent("MapFragment", "setPoisOnMap called", null)
                    }

                    // Drawables are built in the same order as filtered, so colors[i] belongs to
                    // points[i] and to the listener's list entry i.
                    val colors = ArrayList<Drawable>(CollectionUtils.collectionSizeOrDefault(filtered))
                    for (poi in filtered) {
                        val cached = ProjectSelectionState.cache[poi.id] as Drawable?
                        val statusColors = BookingFormatKt.buildStatusColors(poi)
                        val drawable = BookingFormatKt.createMarkerDrawable(
                            fragment.requireContext(),
                            fragment.resources,
                            poi.icon,
                            (statusColors.first as Number).toInt(),
                            (statusColors.second as Number).toInt(),
                            if (poi.poiType == AmenityCategory.DEFAULT && cached != null) cached else null
                        )
                        colors.add(drawable)
                    }

                    val points = ArrayList<PointF>(CollectionUtils.collectionSizeOrDefault(filtered))
                    for (poi in filtered) {
                        // Every filtered POI must have a location, or this throws a
                        // NullPointerException and no markers are updated.
                        points.add(poi.poiLocation!!)
                    }
                    // The copy in selectedPoiList is also what MapClickListener focuses on when
                    // the location button is tapped.
                    fragment.selectedPoiList = ArrayList(points)

                    val mapView = fragment.binding.mapView
                    // An existing MarkerLayer is reused so repeated loads do not stack layers.
                    // Labels are empty strings, one per point, to keep the lists the same length.
                    var markerLayer = mapView.layers.firstOrNull { it is MarkerLayer } as MarkerLayer?
                    if (markerLayer == null) {
                        markerLayer = MarkerLayer(
                            mapView,
                            fragment.selectedPoiList,
                            ArrayList(fragment.selectedPoiList.map { "" }),
                            ArrayList(),
                            colors
                        )
                        mapView.addLayer(markerLayer)
                        mapView.refreshLayers()
                    } else {
                        markerLayer.points = fragment.selectedPoiList
                        markerLayer.labels = ArrayList(fragment.selectedPoiList.map { "" })
                        markerLayer.colors = colors
                        markerLayer.refresh()
                    }

                    // The listener is replaced on every load and bound to this run's filtered
                    // list, so marker taps resolve against the current markers.
                    markerLayer.listener = ListItemAction(fragment, mapView, 1, filtered)
                    mapView.refreshLayers()

                    // Only the first load after floorChanged is cleared resets, zooms and frames
                    // the map. Setting the flag afterwards leaves the camera alone on later
                    // reloads.
                    if (!fragment.floorChanged) {
                        mapView.resetPosition()
                        mapView.setCurrentZoom(0.3f)
                        mapView.focusOnPoints(fragment.selectedPoiList)
                        val getPoisViewModel = fragment.getPoisViewModel
                        val poisContext = fragment.requireContext()
                        val resources = fragment.resources
                        // The fragment's state is read here, before the coroutine starts, so
                        // LoadPoisAction receives this load's list and context.
                        val poiData = fragment.loadedFloors
                        getPoisViewModel.viewModelScope.launch {
                            LoadPoisAction(
                                poiData,
                                poisContext,
                                getPoisViewModel,
                                resources
                            )
                        }
                        fragment.floorChanged = true
                    }

                    val msExchangeViewModel = fragment.msExchangeViewModel
                    // Meeting-room emails are sent only when a stored token is present. Rooms
                    // without an email contribute "", so the list has one entry per meeting room.
                    if (EncryptedSecureStorageWrapper.getToken() != "") {
                        val meetingRooms = ArrayList<PoiDetailsUiModel>()
                        for (poi in filtered) {
                            if (poi.poiCategory == PoiCategory.MEETING_ROOM) {
                                meetingRooms.add(poi)
                            }
                        }
                        val emails = ArrayList<String>(CollectionUtils.collectionSizeOrDefault(meetingRooms))
                        for (room in meetingRooms) {
                            val email = room.emailID ?: ""
                            emails.add(email)
                        }
                        fragment.meetingRoomViewModel.sendInvites(
                            emails,
                            ActionHandler(FloorList(FloorList()), 7)
                        )
                    }
                }

                // The progress view is hidden whether or not the map was redrawn.
                ViewUtils.setVisible(fragment.progressView, false)
            }
            else -> {
                val progressView = fragment.progressView
                ViewUtils.setVisible(progressView, false)
                // An error mode needs a non-null result; otherwise the !! throws before the error
                // is shown.
                val message = "getPois Error with error code - ${result!!.errorCode}"
                val coroutineScope = CoroutineScope(Job())
                coroutineScope.launch {
                    LogEvent("MapFragment", message, null)
                }

                // The error code is shown against the fragment's coordinator layout in its hosting
                // activity.
                val errorHandler = WsaErrorHandler(2)
                val activity = fragment.requireActivity()
                val coordinatorLayout = fragment.coordinatorLayout
                errorHandler.handleError(activity, coordinatorLayout, result.errorCode)
            }
        }
    }
}
