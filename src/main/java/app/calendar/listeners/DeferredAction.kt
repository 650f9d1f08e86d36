/*
 * Bundles many delayed UI jobs into one Runnable: run switches on taskId and casts target to the
 * type that job needs, so one class can be posted for any of them. The map branches share a
 * pattern: build a MarkerLayer from points and drawables made by createMarkerDrawable, add it,
 * redraw the MapView, then post a MapViewRunnable or DispatchRunnable to the main looper after the
 * fragment's delay. The splash branch either navigates away at once or observes the splash view
 * model's state and launches a fetch in its viewModelScope.
 */
package app.calendar.listeners

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import com.rensabex.li.interactworkspace.maplibrary.MapView
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude
import com.rensabex.li.interactworkspace.splash.ui.SplashScreenActivity
import app.location.AppCallbacks
import app.repository.wsa.WsaRepository
import app.ui.observers.ResourceObserver
import app.ui.observers.FunctionObserver
import app.callbacks.DispatchRunnable
import app.lightcontrol2.IpsMapFragment
import app.booking.click.EditRoomTouchListener
import app.booking.PoiDetailsFragment
import app.meetingroom2.BookMeetingRoomFragment
import app.bookings.DeskBookingFragment
import app.bookings.DeskMapTouchListener
import app.booking2.PreferenceKey
import app.booking2.buildStatusColors
import app.booking2.createMarkerDrawable
import app.poi.catalog.PoiIcon
import app.floorplan.MapViewRunnable
import app.poi.catalog.PoiTypeTable
import app.poi.catalog.PoiType
import app.poi.model3.PoiDetailsUiModel
import kotlinx.coroutines.launch
import app.maplayer.FloorMapLayer
import app.maplayer.MarkerLayer
import navigation2.FetchReferenceCoroutine
import navigation2.StartDestination
import calendar.Analytics as AppServices

/**
 * Runs one of several deferred jobs on the given target, chosen by taskId. The cast in each branch
 * must match the id, or run throws ClassCastException; any id outside 0..16 treats the target as a
 * function with no arguments.
 */
class DeferredAction(val target: Any, val taskId: Int) : Runnable {

    /**
     * Ids with no branch of their own, such as 0, 3 and 8 through 13, fall to else and need the
     * target to be a no-argument function.
     */
    override fun run() {
        when (taskId) {
            1 -> (target as Runnable).run()
            2 -> run {
                val fragment = target as IpsMapFragment

                // 1) Set floor map layer
                val floorMapLayer = FloorMapLayer(fragment.mapView, null, false)
                // The floor layer is made visible before it is added, and mapReady is set only
                // once that layer is added and drawn.
                floorMapLayer.visible = true
                fragment.mapView.addLayer(floorMapLayer)
                fragment.mapView.redraw()
                fragment.mapReady = true

                // 2) Get pending POIs from intent
                val poiList: List<PoiDetailsUiModel> = fragment.activity
                    ?.intent
                    ?.getParcelableArrayListExtra<PoiDetailsUiModel>(
                        "EXTRA_POI_DETAILS_UI_MODEL_LIST"
                    )
                    ?: emptyList()

                // 3) Collect positions and markers, skipping POIs without a position
                fragment.referencePoints = ArrayList()
                // referencePoints and markerList grow together only for POIs with a location, so
                // index i matches in both; for example POIs [A without location, B, C] give two
                // points and two drawables, for B and C.
                val markerList = mutableListOf<Drawable>()

                // A missing activity, intent or extra gives an empty list, so no markers are built
                // and the delayed step is skipped.
                poiList.forEach { poi ->
                    val geo = poi.poiLocation
                    if (geo != null) {
                        fragment.referencePoints.add(geo)

                        // build a distinct marker for each POI
                        val colors = buildStatusColors(poi)
                        val bg = colors.first
                        val fg = colors.second

                        // The icon comes from the type table entry for the POI's type when one
                        // exists; otherwise the POI's own icon is used.
                        val icon = (PoiTypeTable.types[PoiType.fromValue(poi.type)]?.icon?.iconRes)
                            ?: poi.icon

                        markerList.add(
                            createMarkerDrawable(
                                fragment.requireContext(),
                                fragment.resources,
                                icon,
                                bg,
                                fg,
                                null
                            )
                        )
                    }
                }

                // 4) Add each POI marker to the map
                val markerLayer = MarkerLayer(
                    fragment.mapView,
                    fragment.referencePoints,
                    arrayListOf(""),
                    ArrayList<Any>(),
                    markerList
                )
                fragment.mapView.addLayer(markerLayer)
                fragment.mapView.redraw()

                // 5) Handle the first POI after the delay
                if (fragment.referencePoints.isNotEmpty()) {
                    // Only the first point gets the delayed DispatchRunnable, run on the main
                    // thread after fragment.delayMillis; with no located POIs nothing is posted.
                    val firstPoint = fragment.referencePoints[0]
                    Handler(Looper.getMainLooper()).postDelayed(
                        DispatchRunnable(fragment, firstPoint, 1),
                        fragment.delayMillis
                    )
                }
            }
            // Each element must be a View or the cast throws partway through, after the earlier
            // views are already hidden.
            4 -> (target as ArrayList<*>).forEach { (it as View).visibility = View.INVISIBLE }
            // Resumes an enter transition that the fragment postponed.
            5 -> (target as Fragment).startPostponedEnterTransition()
            6 -> {
                val fragment = target as PoiDetailsFragment

                // 1) Ensure we actually have a POI with a position
                val poi: PoiDetailsUiModel = fragment.poi ?: return
                val geo = poi.poiLocation ?: return
                // binding!! throws NullPointerException if the fragment's binding is null.
                val map = fragment.binding!!.mapView

                // 2) Build colors + marker
                val colors = fragment.poi?.let { buildStatusColors(it) } ?: Pair(-14726465, -14726465)
                val bg = colors.first
                val fg = colors.second
                // Unlike the IpsMapFragment branch, the icon is always the POI's own, with no
                // type-table lookup.
                val iconRes = poi.icon
                val markerBitmap = createMarkerDrawable(
                    fragment.requireContext(),
                    fragment.resources,
                    iconRes,
                    bg,
                    fg,
                    null
                )

                // 3) Single‑point MarkerLayer
                val markerPoints = mutableListOf<PointF>().also { it.add(geo) }
                val marker = MarkerLayer(
                    map,
                    markerPoints,
                    arrayListOf(""),
                    ArrayList<Any>(),
                    mutableListOf<Drawable>().also { it.add(markerBitmap) }
                )
                map.addLayer(marker)
                map.redraw()

                // 4) Run the map action for the point after the delay
                Handler(Looper.getMainLooper()).postDelayed(
                    MapViewRunnable(map, geo, 1),
                    fragment.delayMillis
                )

                // 5) Attach the touch listener to the map
                val touchListener = EditRoomTouchListener(fragment, 1)
                fragment.binding!!.mapView.setOnTouchListener(touchListener)
            }

            7 -> {
                val activity = target as SplashScreenActivity

                // Any destination other than HomeScreen and RalsaVia is opened at once and the
                // splash activity finishes; those two go on to observe state and fetch reference
                // data instead.
                val startDestination = activity.splashViewModel.resolveStartDestination()
                if (startDestination != StartDestination.HomeScreen &&
                    startDestination != StartDestination.RalsaVia
                ) {
                    activity.navigateTo(startDestination)
                    activity.finish()
                } else {
                    // The activity is the lifecycle owner, so the observer only gets updates while
                    // the activity is at least started.
                    activity.splashViewModel.stateLiveData.observe(
                        activity,
                        FunctionObserver(8, ResourceObserver(activity, 7))
                    )
                    val viewModel = activity.splashViewModel
                    // A missing preference falls back to an empty id rather than skipping the
                    // fetch.
                    val projectId =
                        AppServices.preferences().getString(PreferenceKey.SELECTED_PROJECT_UUID) ?: ""
                    val typesToInclude = arrayListOf(
                        WsaTypeToInclude.SITES,
                        WsaTypeToInclude.BUILDINGS,
                        WsaTypeToInclude.FLOORS
                    )
                    val repository = AppCallbacks(WsaRepository(WsaRepository(0), 17), 14)
                    // The fetch runs in viewModelScope, so it is cancelled when the view model is
                    // cleared, not when the activity is destroyed.
                    viewModel.viewModelScope.launch {
                        FetchReferenceCoroutine(repository, projectId, typesToInclude, viewModel).fetch()
                    }
                }
            }
            14 -> {
                val fragment = target as MapFragment
                val progress = fragment.progressView
                // Hides the map fragment's progress view; the return ends run here.
                AppServices.setVisible(progress, false)
                return
            }
            15 -> run {
                val fragment = target as BookMeetingRoomFragment
                // binding!! throws if the fragment's binding is null.
                val binding = fragment.binding!!

                // scroll so that the date selector card sits at the top
                binding.scrollView.smoothScrollTo(0, binding.dateSelectorCard.top)
            }
            16 -> {
                val fragment = target as DeskBookingFragment

                // With no selected desk, updateCalibration gets null points and height 0.0, and no
                // marker is drawn because poiGeoShape is then null too.
                val calCoords = fragment.selectedDesk?.referencePoints
                val meters    = fragment.selectedDesk?.height ?: 0.0

                // Pass the desk's reference data to the POI view model
                fragment.getPoisViewModel.updateCalibration(calCoords, meters)
                // Draw the desk marker
                fragment.selectedDesk?.poiGeoShape?.let { geo ->
                    fragment.lastTouchPoint = fragment.getPoisViewModel.geoToPointF(geo)
                    // lastTouchPoint is overwritten with the converted point, which may be null; a
                    // null point skips all drawing below.
                    val pt = fragment.lastTouchPoint

                    pt?.let { tap ->
                        val res = when (fragment.selectedDesk?.poiType) {
                            "standard-desk" -> PoiIcon.DEFAULT to 2131231347
                            "standing-desk" -> PoiIcon.DEFAULT to 2131231348
                            else -> PoiIcon.DEFAULT to 2131231347
                        }
                        val resId = res.second

                        // The cast throws ClassCastException if the binding's mapView is not a
                        // MapView.
                        val map = fragment.binding!!.mapView as MapView
                        val marker = MarkerLayer(
                            map,
                            mutableListOf<PointF>().apply { add(tap) },
                            arrayListOf(""),
                            ArrayList<Any>(),
                            mutableListOf<Drawable>().apply {
                                add(createMarkerDrawable(
                                    fragment.requireContext(),
                                    fragment.resources,
                                    resId, -5359990, -5359990, null))
                            }
                        )

                        map.addLayer(marker)
                        map.redraw()
                        // clickDelayMs is converted to Long for postDelayed, and the runnable gets
                        // the same tap point as the marker.
                        val delay = fragment.clickDelayMs
                        Handler(Looper.getMainLooper()).postDelayed(
                            MapViewRunnable(map, tap, 3),
                            delay.toLong()
                        )

                        // The desk listener gets the same tap point and replaces any touch
                        // listener already on the map view.
                        val touchListener = DeskMapTouchListener(fragment,tap)
                        (fragment.binding!!.mapView as MapView).setOnTouchListener(touchListener)
                    }
                }

            }
            else -> (target as () -> Unit).invoke()
        }
    }
}
