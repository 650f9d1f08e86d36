package app.floorplan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.compose.runtime.a_2
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import app.location.AppCallbacks
import app.logging.AppLogger
import app.map.layer.OnPoiClickListener
import app.mapconfig.MapConfig
import app.poi.catalog.PoiCategory
import app.services.AppServices
import com.google.android.material.navigation.NavigationBarView
import com.rensabex.li.interactworkspace.WSAApplication

class NavigationListener(private val mapInstance: Any, private val showPoiDetails: Boolean) : OnPoiClickListener, NavigationBarView.OnItemSelectedListener {

    override fun onPoiClick(position: Int) {
        // mapInstance must be a CommonMapFragment here and a NavController in
        // onNavigationItemSelected; any other type throws a ClassCastException.
        with(mapInstance as CommonMapFragment) {
            // Both lists must hold the index, since the marker comes from pendingItems and the
            // details from poiDetailsList.
            if (pendingItems.isNotEmpty() && pendingItems.size > position && poiDetailsList.isNotEmpty() && poiDetailsList.size > position) {
                val chosenPoint = poiDetailsList[position]
                // The move on the map is posted after floorChangeDelayMs, so a floor switch can
                // finish first.
                Handler(Looper.getMainLooper()).postDelayed(MapActionRunnable(binding!!.mapView, pendingItems[position], 0), floorChangeDelayMs)
                if (showPoiDetails) {
                    AppLogger.e("CommonMapFragment", "onPoiClick called")
                    WSAApplication.instance
                    AppServices.prepareAnalytics()
                    a_2.x("Poi Selected", a_2.t("Poi Type", chosenPoint.poiType?.code.toString()))
                    // Any open details sheet is dismissed before a new one replaces it, so only
                    // one is shown at a time.
                    mapConfig?.dismiss()
                    val selectedDate = selectedDeskDate
                    // The booking button is offered only for desk POIs.
                    val showBookingButton = chosenPoint.poiCategory == PoiCategory.DESK
                    mapConfig = MapConfig().apply {
                        arguments = Bundle().apply {
                            putParcelable("EXTRA_POI_DETAILS_UI_MODEL", chosenPoint)
                            putString("EXTRA_SELECTED_DATE", selectedDate)
                            putBoolean("EXTRA_SHOW_BOOK_BUTTON", showBookingButton)
                        }
                    }
                    activity?.supportFragmentManager?.let { mapConfig?.show(it, "CommonMapFragment") }
                    // The dismiss listener is set after show, on the new sheet.
                    mapConfig?.onDismissListener = AppCallbacks(this, 27)
                }
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return NavigationUI.b(mapInstance as NavController, showPoiDetails, item)
    }
}
