/*
 * Handles several kinds of asynchronous results for the map fragment, choosing the handler by the
 * `type` code given at construction. Each branch casts the untyped payload to the kind it expects,
 * then writes into the fragment's fields and its map view. Code 0 turns route points into marker
 * points, and code 1 groups fetched POIs by floor. Code 2 reacts to a floor change by toggling
 * hints, requesting exit POIs for the floors on the way and filling the navigation list. Any other
 * code moves the position layer, enables zoom, and ends the activity with a result once the user
 * is within 3 meters of the target.
 */
package app.floorplan

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.location.Location
import android.view.View
import app.booking2.Resource
import app.booking2.ResultStatus
import continuation.WsaRepository as ResultCallbacks
import app.location.AppCallbacks
import app.logging.AppLogger
import app.mainaction.WsaIpsLocationUI
import app.maplayer.FloorMapLayer
import app.maplayer.MarkerLayer2
import app.mapping.ApiMapper
import navigation.NavigationUi
import app.repository.WorkspaceRepository as ExitPoiCollector
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import app.fentelin.request.WsaDynamicFenteLinResponse
import app.fentelin.request.WsaRoutePoint
import app.floor.FloorCalibrationViewModel
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor

/**
 * Implementing Function1 lets the callback be passed wherever an (Any?) -> Unit is expected. A
 * payload that does not match the type code fails at the cast with a ClassCastException.
 */
class MapUpdateCallback(private val fragment: CommonMapFragment, private val type: Int) : Function1<Any?, Unit> {

    override fun invoke(res: Any?) {
        when (type) {
            0 -> {
                res as Resource<*>
                when {
                    // Statuses other than SUCCESS and ERROR fall to the empty branch and leave the
                    // progress dialog showing.
                    res.status == ResultStatus.SUCCESS -> {
                        AppLogger.e("CommonMapFragment", "dynamicFenteLin Success")

                        // Route points are passed to buildReference as (lat, lon).
                        val data = (res.data as WsaDynamicFenteLinResponse?)?.routePoints?.filterIsInstance<WsaRoutePoint>()?.map { p ->
                            fragment.ipsViewModel.calibration?.buildReference(p.lat, p.lon)
                        }

                        val markerLayer = fragment.binding!!.mapView.layers.firstOrNull { it is MarkerLayer2 } as MarkerLayer2?
                        if (markerLayer != null && data != null) {
                            // A null pair, as produced when calibration is null, becomes point
                            // (0,0). Each Double is converted to Float through its text, so 12.5
                            // becomes "12.5" and then 12.5f.
                            val newPoints = data.map { pos: Pair<Double, Double>? ->
                                PointF((pos?.first ?: 0.0).toString().toFloat(), (pos?.second ?: 0.0).toString().toFloat())
                            }
                            // The whole point list is replaced with a fresh ArrayList rather than
                            // appended to.
                            markerLayer.points = ArrayList(newPoints)
                            markerLayer.visible = true
                            fragment.binding!!.mapView.redraw()
                        }
                        // The dialog is dismissed on success even when there is no marker layer or
                        // no route data.
                        fragment.progressView.dismissDialog()
                    }

                    res.status == ResultStatus.ERROR -> {
                        AppLogger.e("CommonMapFragment", "dynamicFenteLin Error with error code - ${res.errorCode}")
                        fragment.progressView.dismissDialog()
                    }

                    else -> {}
                }
            }

            1 -> {
                res as Resource<*>
                when {
                    res.status == ResultStatus.SUCCESS -> {
                        AppLogger.e("CommonMapFragment", "getPois Success")

                        // Raw results are built into a POI list with three null arguments, then
                        // each item is mapped to a UI model.
                        fragment.getPoisViewModel.buildPoiList(res as Resource<Any?>, null, null, null).map { poiItem ->
                            fragment.getPoisViewModel.toPoiUiModel(poiItem)
                        }.let { finalList: List<PoiDetailsUiModel> ->
                            val groupedByFloorId = finalList.groupBy { it.floorNumber }
                            fragment.floorLayerMap = groupedByFloorId
                        }
                    }

                    res.status == ResultStatus.ERROR -> {
                        AppLogger.e("CommonMapFragment", "getPois Error with error code - ${res.errorCode}")
                        // Setting an empty map on error keeps POIs from an earlier fetch from
                        // lingering.
                        fragment.floorLayerMap = emptyMap()
                    }

                    else -> {}
                }
            }

            2 -> {
                // The payload must be an Int or null. It is stored before the checks so that later
                // location updates compare against this floor.
                fragment.currentFloorNumber = res as Int?
                AppLogger.e("CommonMapFragment", "isSameFloor: ${fragment.currentFloorNumber == fragment.poiDetailsList[0].floorNumber}")
                val isSameFloor = fragment.currentFloorNumber == fragment.poiDetailsList[0].floorNumber

                // The floor hints only change while directions are shown and no route is active.
                if (fragment.showDirections && !fragment.dynamicFenteLinActive) {
                    if (isSameFloor) {
                        fragment.binding!!.differentFloorHint.visibility = View.GONE
                        fragment.binding!!.sameFloorHint.visibility = View.VISIBLE
                    } else {
                        fragment.binding!!.sameFloorHint.visibility = View.GONE
                        fragment.binding!!.differentFloorHint.visibility = View.VISIBLE
                        val startFloor = fragment.currentFloorNumber ?: 0
                        // A null current floor counts as 0. A null target floor equals the start,
                        // which leaves the floor range empty.
                        val endFloor = fragment.poiDetailsList[0].floorNumber ?: startFloor
                        // Floors between the current one and the target, both included; empty when they are the same
                        val floorNumbers = ArrayList<Int>()
                        if (startFloor != endFloor) {
                            // For example, start 3 and end 1 give step -1 and floors 3, 2, 1;
                            // start 1 and end 3 give 1, 2, 3.
                            val step = if (startFloor > endFloor) -1 else 1
                            for (number in IntProgression.fromClosedRange(startFloor, endFloor, step)) {
                                floorNumbers.add(number)
                            }
                        }
                        val floorList: List<WsaFloor> = ProjectSelectionState.getSelectedBuilding()?.floorList ?: ArrayList()
                        // Floor numbers with no matching WsaFloor in the selected building are
                        // dropped. When no building is selected, the list is empty.
                        val matchedFloors = floorNumbers.mapNotNull { number ->
                            floorList.find { it.attributes?.floorNumber == number }
                        }
                        // The floor ids are joined into one filter value, such as "a,b,c". It is
                        // an empty string when no floor matched.
                        val floorUuids = matchedFloors.map { it.id }.joinToString(",")
                        // Requests exit POIs on the floors between the current one and the target.
                        fragment.getPoisViewModel.launchPoisFetch(
                            fragment.getPoisViewModel,
                            WsaFilterOption("floorUuid", WsaComparisonOperator.EQ, floorUuids),
                            WsaFilterOption("poiTypeCategoryCode", WsaComparisonOperator.EQ, "exit"),
                            AppCallbacks(ResultCallbacks(ExitPoiCollector(), 24), 26)
                        )
                        // The list holds one entry per matched floor in walking order, with
                        // "Floor" as the default name. Only the last entry is flagged true, and
                        // MapClickListener action 1 reads that last entry as the target floor.
                        fragment.navigationItemBaseAdapter.submitList(matchedFloors.mapIndexed { index, item -> NavigationUi(item.attributes?.name ?: "Floor", item.attributes?.floorNumber, index == matchedFloors.size - 1) }.toList())
                    }
                }
            }

            else -> {
                res as WsaIpsLocationUI
                // The timer is cancelled on every location update, before any refresh check.
                fragment.mapHelper.cancelTimer()
                if (fragment.shouldRefreshMap) {
                    // The map layer is drawn only when the displayed floor equals the floor last
                    // reported through code 2.
                    if (fragment.currentFloor?.attributes?.floorNumber == fragment.currentFloorNumber) {
                        val x = res.pixelX
                        val y = res.pixelY
                        // The first fix with both pixel coordinates non-zero schedules the update
                        // once. After that, dataLoaded stays true.
                        if (x != 0 && y != 0 && !fragment.dataLoaded) {
                            fragment.dataLoaded = true
                            fragment.scheduleLocationUpdate(res)
                        }

                        val gpsLayer = fragment.binding!!.mapView.layers.firstOrNull { it is FloorMapLayer } as FloorMapLayer?
                        gpsLayer?.let { layer: FloorMapLayer ->
                            res.accuracy?.let { arc -> fragment.ipsViewModel.logDistance(res.latitude, res.longitude, arc.toFloat()) }
                            // Without a heading, the layer keeps its previous rotation.
                            res.headingArbitraryNorthDegrees?.let { heading ->
                                layer.rotating = true
                                layer.rotation = heading.toFloat()
                            }
                            // A pixel of (0,0) counts as no fix and clears the position, but the
                            // layer is still made visible.
                            layer.position = if (x == 0 && y == 0) null else PointF(x.toFloat(), y.toFloat())
                            layer.visible = true
                            fragment.binding!!.mapView.redraw()
                        }
                    }

                    // The location is stored even when the floors differ, so a refresh click in
                    // MapClickListener uses the latest fix.
                    fragment.currentLocation = res
                    if (fragment.showDirections) {
                        // Zoom is enabled only when both pixel coordinates are non-zero. The
                        // overlay then follows the zoom-in state.
                        fragment.binding!!.zoomInButton.isEnabled = fragment.currentLocation?.let { ws -> ws.pixelX != 0 && ws.pixelY != 0 } == true
                        fragment.binding!!.zoomOutButton.isEnabled = fragment.currentLocation?.let { ws -> ws.pixelX != 0 && ws.pixelY != 0 } == true
                        fragment.setOverlayEnabled(fragment.binding!!.zoomInButton.isEnabled)
                        val floorMatched = fragment.currentFloor?.attributes?.floorNumber == fragment.currentFloorNumber
                        val geoShapeStr = fragment.poiDetailsList.firstOrNull()?.geoShape
                        val currentLoc = fragment.currentLocation
                        if (floorMatched && fragment.showDirections && fragment.dynamicFenteLinActive && geoShapeStr != null && currentLoc != null && currentLoc.pixelX != 0 && currentLoc.pixelY != 0) {
                            // Shape points are destructured as (lon, lat), the reverse of the
                            // order used for route points above.
                            val shapePoints = FloorCalibrationViewModel.parseGeoShape(geoShapeStr)
                            // The target is the centroid of the POI shape (a point shape is its one
                            // point), so distance is measured to its middle, not to its edge.
                            val (targetLon, targetLat) = if (shapePoints.size == 1) shapePoints[0] else FloorCalibrationViewModel.polygonCentroid(shapePoints)
                            // distanceBetween writes the distance in meters into results[0].
                            val results = FloatArray(1)
                            Location.distanceBetween(currentLoc.latitude, currentLoc.longitude, targetLat, targetLon, results)
                            val distanceMeters = results[0]
                            AppLogger.e("CommonMapFragment", "handleReachedLocation :: distance= $distanceMeters")
                            // Clearing showDirections first makes any later update skip this
                            // block, so the result is set only once. The caller receives RESULT_OK
                            // with EXTRA_REACHED_LOCATION set to true.
                            if (distanceMeters < 3f) {
                                fragment.showDirections = false
                                val returnIntent = Intent()
                                returnIntent.putExtra("EXTRA_REACHED_LOCATION", true)
                                fragment.activity?.setResult(Activity.RESULT_OK, returnIntent)
                                fragment.activity?.finish()
                            }
                        }
                    }
                }
            }
        }
    }
}
