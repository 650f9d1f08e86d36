/*
 * Prepares the landing map once the map view reports it has loaded, then requests the points of
 * interest for one floor. On load it adds a blue filled location layer and a floor map layer that
 * draws POI selection but not focus selection. It then redraws and marks the fragment's map as
 * ready before fetching. The fetch filters POIs by the id of the floor found for floorIndex. On
 * failure the ready flag is cleared and a short toast is shown.
 */
package app.callbacks

import app.map.ActionHandler
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.widget.Toast
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment
import com.rensabex.li.interactworkspace.maplibrary.MapView
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import app.location.AppCallbacks
import app.repository.wsa.WsaRepository
import continuation.WsaRepository as ResponseHandler
import app.maplayer.FloorMapLayer
import app.maplayer.EmptyLayer as LocationLayer
import app.crashlytics.compare.ClickListener
import app.poi.model.PoiModel
import app.repository.WorkspaceRepository
import app.projectselection2.ProjectSelectionState

/**
 * floorIndex is passed to findFloorByNumber as a floor number.
 */
class MapLoadCallback(val mapView: MapView , val fragment : LandingMapFragment, val floorIndex : Int) : ClickListener {

    override fun onMapLoaded() {

        val locationLayer = LocationLayer(mapView)
            .apply {
                // Anti-aliasing is enabled, and FILL_AND_STROKE both fills shapes and draws their
                // outlines in blue.
                paint = Paint().apply { isAntiAlias = true }
                paint.color = Color.BLUE
                paint.style = Paint.Style.FILL_AND_STROKE
            }

        BitmapFactory.decodeResource(mapView.resources, 2131755008)
        BitmapFactory.decodeResource(mapView.resources, 2131755008)


        mapView.addLayer(locationLayer)

        mapView.addLayer(FloorMapLayer(mapView, null, false).apply {
            drawPoiSelection = true
            drawFocusSelection = false
        })
        mapView.redraw()
        // isMapReady is set before the POI request starts, so it reflects only that the map view
        // loaded, not that POIs arrived.
        fragment.isMapReady = true
        val floor: WsaFloor? = ProjectSelectionState.findFloorByNumber(floorIndex)
        val poisViewModel = fragment.getPoisViewModel
        // If no floor matches, the filter compares floorUuid with an empty string instead of
        // failing.
        val wsaFilterOption = WsaFilterOption("floorUuid", WsaComparisonOperator.EQ, floor?.id ?: "")
        val poiModel = PoiModel(null, wsaFilterOption, null)
        val dataHandler = AppCallbacks(ResponseHandler(WsaRepository(), 24), 26)
        val stateHandler = AppCallbacks(ResponseHandler(ResponseHandler(25), 9), 22)
        // The view model is passed to its own fetchPois together with the floor filter and three
        // handlers, each built around new repository instances.
        poisViewModel.fetchPois(
            poisViewModel,
            poiModel,
            dataHandler,
            stateHandler,
            ActionHandler(WorkspaceRepository(), 22)
        )

    }

    override fun onMapLoadFailed() {
        fragment.isMapReady = false
        // The toast is tied to the fragment's activity, which is null if the fragment is detached.
        Toast.makeText(fragment.activity, "not loaded", Toast.LENGTH_SHORT).show()

    }

}
