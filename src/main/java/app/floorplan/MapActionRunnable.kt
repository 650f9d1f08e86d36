/*
 * Performs deferred map setup for one of two fragment types, chosen by mode. Mode 0 adds base
 * layers to a CommonMapFragment's map once, then builds or updates a marker layer from POI
 * details; any other mode adds a floor layer to a MapFragment's map and loads the POIs for a
 * floor. The untyped constructor arguments are cast inside run, so target, secondary and payload
 * must match the chosen mode. Each branch sets the fragment's refresh flag, so later runs skip
 * base-layer creation and only redo markers or reload POIs.
 */
package app.floorplan

import android.graphics.PointF
import app.booking2.buildStatusColors
import app.booking2.createMarkerDrawable
import app.poi.catalog.PoiTypeTable
import app.poi.model3.PoiDetailsUiModel
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import app.maplayer.FloorMapLayer
import app.maplayer.MapLayer
import com.rensabex.li.interactworkspace.maplibrary.MapView
import app.maplayer.MarkerLayer
import app.maplayer.MarkerLayer2
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor

// Runs one of two map actions, chosen by [mode].
class MapActionRunnable(
    val target: Any?,
    val secondary: Any?,
    val mode: Int,
    val payload: Any?
) : Runnable {

    /**
     * In mode 0 target must be a CommonMapFragment and secondary a MapView; in any other mode
     * target must be a MapFragment, secondary a MapView and payload a WsaFloor.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val fragment = target as CommonMapFragment
                if (!fragment.shouldRefreshMap) {
                    val mapView = secondary as MapView
                    // Base layers are added only once per fragment
                    val markerProbe: MapLayer = MarkerLayer2(mapView)
                    mapView.addLayer(markerProbe)
                    // The probe layer is hidden only after it is added, so it stays in the layer
                    // list without drawing.
                    markerProbe.visible = false
                    val floorLayer = FloorMapLayer(mapView, null, false)
                    floorLayer.visible = true
                    floorLayer.clickable = false
                    mapView.addLayer(floorLayer)
                    mapView.refresh()
                }
                // Setting the flag after the check means the base-layer block runs only while the
                // flag is still false.
                fragment.shouldRefreshMap = true
                // A null payload selects the fallback below, which builds markers from
                // fragment.poiDetailsList.
                val poiList = payload as List<PoiDetailsUiModel>?
                if (poiList != null) {
                    // Icons are built in the same order as poiList, so icon i pairs with location
                    // i in pendingItems.
                    val poiIcons = ArrayList<android.graphics.drawable.Drawable>(poiList.size)
                    for (poi in poiList) {
                        val bgC = buildStatusColors(poi)
                        val icon = createMarkerDrawable(
                            fragment.requireContext(),
                            fragment.resources,
                            poi.icon,
                            bgC.first.toInt(),
                            bgC.second.toInt(),
                            null
                        )
                        poiIcons.add(icon)
                    }
                    fragment.pendingItems = ArrayList(poiList.map { p -> p.poiLocation!! })
                    val mapView = fragment.binding.mapView
                    var markerLayer: MarkerLayer? = null
                    val layers = fragment.binding.mapView.layers
                    // Only the first MarkerLayer found is reused; a new one is created only when
                    // none exists.
                    for (l in layers) if (l is MarkerLayer) { markerLayer = l; break }
                    if (markerLayer == null) {
                        markerLayer = MarkerLayer(
                            mapView,
                            fragment.pendingItems,
                            ArrayList<String>(List(fragment.pendingItems.size) { "" }),
                            ArrayList<Any>(),
                            poiIcons
                        )
                        mapView.addLayer(markerLayer)
                        mapView.refresh()
                    } else {
                        // Reuse the existing marker layer with the new points
                        markerLayer.marks = fragment.pendingItems
                        markerLayer.labels = ArrayList(List(markerLayer.marks.size) { "" })
                        markerLayer.drawables = poiIcons
                        // Called after the drawables are replaced, so the bitmaps come from the
                        // new icons.
                        markerLayer.loadMarkBitmaps()
                    }
                    mapView.refresh()
                    fragment.binding.mapView.setCurrentZoom(0.3f)
                    fragment.scheduleItemsUpdate(fragment.pendingItems)
                    return
                }
                // No list given: build the markers from the fragment's own POI details
                val isClick = fragment.activity?.intent?.getBooleanExtra("EXTRA_IS_POI_CLICKABLE", false) ?: false
                fragment.pendingItems = ArrayList()
                val icons = ArrayList<Any>()
                // POIs without a location add neither a point nor an icon, so both lists keep
                // equal length; 4 POIs with one null location give 3 points and 3 icons.
                fragment.poiDetailsList.forEach { poi ->
                    val location = poi.poiLocation
                    if (location != null) {
                        fragment.pendingItems.add(location)
                        val bgC = buildStatusColors(poi)
                        // The icon from the PoiTypeTable entry is used when one exists; otherwise
                        // poi.icon is used.
                        val poiType = PoiTypeTable.types[poi.poiType]
                        icons.add(
                            createMarkerDrawable(
                                fragment.requireContext(),
                                fragment.resources,
                                poiType?.icon?.iconRes ?: poi.icon,
                                bgC.first.toInt(),
                                bgC.second.toInt(),
                                null
                            )
                        )
                    }
                }
                // Unlike the list path, this path always adds a new MarkerLayer instead of reusing
                // an existing one.
                val markerLayer = MarkerLayer(
                    fragment.binding.mapView,
                    fragment.pendingItems,
                    arrayListOf(""),
                    ArrayList<Any>(),
                    icons
                )
                fragment.binding.mapView.addLayer(markerLayer)
                fragment.binding.mapView.refresh()
                // Only this path sets a click listener in this method.
                markerLayer.clickListener = NavigationListener(fragment, isClick)
                fragment.binding.mapView.setCurrentZoom(0.3f)
                fragment.scheduleItemsUpdate(fragment.pendingItems)
            }
            else -> {
                val fragment = target as MapFragment
                if (!fragment.mapNeedsRefresh) {
                    // This floor layer gets a fixed PointF and true, unlike the null and false
                    // passed in mode 0.
                    val floorLayer = FloorMapLayer(secondary as MapView, PointF(500.0f,500.0f), true)
                    floorLayer.visible = true
                    floorLayer.clickable = false
                    secondary.addLayer(floorLayer)
                    secondary.refresh()
                }
                fragment.mapNeedsRefresh = true
                fragment.loadPoisForFloor(payload as WsaFloor)
            }
        }
    }
}
