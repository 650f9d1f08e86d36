/*
 * Handles a tap on a map marker, using the tapped position as an index into both the fragment's
 * pendingItems and its poiDetailsList. It schedules a map move to the tapped item after
 * floorChangeDelayMs on the main thread. When showPoiDetails is true, it logs and tracks the
 * selection, closes any open MapConfig sheet, and shows a new one. The new sheet carries the POI,
 * the selected date and whether booking is offered.
 */
package app.floorplan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.location.AppCallbacks
import app.maplayer.MarkClickListener
import app.poidetails.MapConfig
import app.poi.catalog.PoiCategory
import com.rensabex.li.interactworkspace.WSAApplication
import logging.LogEvent

class NavigationListener(private val mapInstance: Any, private val showPoiDetails: Boolean) : MarkClickListener {

    override fun onMarkClicked(position: Int) {
        // mapInstance must be a CommonMapFragment; any other type throws a ClassCastException.
        with(mapInstance as CommonMapFragment) {
            // Both lists must hold the index, so position 2 needs sizes of at least 3. Otherwise
            // the tap does nothing.
            if (pendingItems.isNotEmpty() && pendingItems.size > position && poiDetailsList.isNotEmpty() && poiDetailsList.size > position) {
                val chosenPoint = poiDetailsList[position]
                Handler(Looper.getMainLooper()).postDelayed(MapViewRunnable(binding.mapView, pendingItems[position], 0), floorChangeDelayMs)
                if (showPoiDetails) {
                    LogEvent.log("CommonMapFragment", "onPoiClick called")
                    // A null poiType becomes the text "null" in the tracked event.
                    WSAApplication.trackEvent("Poi Selected", mapOf("Poi Type" to chosenPoint.poiType?.code.toString()))
                    // The previous sheet is dismissed so that only one details sheet is open.
                    mapConfig?.dismiss()
                    val selectedDate = selectedDeskDate
                    // The booking button is offered only for the DESK category.
                    val showBookingButton = chosenPoint.poiCategory == PoiCategory.DESK
                    mapConfig = MapConfig().apply {
                        arguments = Bundle().apply {
                            putParcelable("EXTRA_POI_DETAILS_UI_MODEL", chosenPoint)
                            putString("EXTRA_SELECTED_DATE", selectedDate)
                            putBoolean("EXTRA_SHOW_BOOK_BUTTON", showBookingButton)
                        }
                    }
                    // When the fragment has no activity, the sheet is built but never shown.
                    activity?.supportFragmentManager?.let { mapConfig?.show(it, "CommonMapFragment") }
                    // The details listener is set after show, on the new sheet.
                    mapConfig?.callback = AppCallbacks(this, 27)
                }
            }
        }
    }
}
