/*
 * Handles taps on the landing map's controls, and key chooses the action. The actions open
 * favourites, desk booking requests or POI search through the fragment's activityLauncher, show
 * all POIs, route to the current POI, or alternate between two POI loads.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.deskBooking.ui.activity.DeskBookingRequestsActivity
import com.rensabex.li.interactworkspace.favourite.ui.FavouritesActivity
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment
import com.rensabex.li.interactworkspace.searchBar.ui.activity.SearchPoiActivity
import app.favourites4.FloorLoader
import app.location.AppCallbacks
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.projectselection2.ProjectSelectionState
import app.repository.wsa.WsaRepository

class LandingMapClickListener(private val fragment: LandingMapFragment, private val key: Int) : View.OnClickListener{
    override fun onClick(view: View) {
        when (key) {
            0 -> {
                val intent = Intent(fragment.requireActivity(), FavouritesActivity::class.java)
                fragment.activityLauncher.launch(intent)
            }
            1 -> {
                val intent = Intent(fragment.requireActivity(), DeskBookingRequestsActivity::class.java)
                fragment.activityLauncher.launch(intent)
            }
            2 -> {
                // The floor sent to search is the area state as an Int, or 0 when it is null.
                val currentFloorNumber = fragment.ipsViewModel.areaState.value as Int? ?: 0
                val intent = Intent(fragment.requireContext(), SearchPoiActivity::class.java).apply {
                    putExtra("floor_number", currentFloorNumber)
                }
                fragment.activityLauncher.launch(intent)
            }
            3 -> {
                // Shows every item from ProjectSelectionState, hides the bottom sheet and resets
                // the category label to the common all text, which undoes any category filter.
                val pois = ProjectSelectionState.items
                fragment.showPoiLayers(pois)
                fragment.setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                fragment.resetSelection(fragment.getString(R.string.common_all))
            }
            4 -> {
                // Routes on the current map tile to the POI chosen in
                // CallbackDispatcher.onMarkClicked. With no current POI, the location passed is
                // null.
                fragment.loadRoute(fragment.mapTile, fragment.currentPoi?.poiLocation)
            }
            else -> {
                // isLoading is flipped before it is tested, so taps alternate. Starting from
                // false, the first tap loads through FloorLoader with an AppCallbacks of kind 1,
                // and the next through loadPois with kind 3. Both loads use currentPoiId and show
                // the progress view.
                fragment.isLoading = !fragment.isLoading
                if (fragment.isLoading) {
                    val geofenceId = fragment.currentPoiId
                    fragment.progressView.showSafely()
                    fragment.favouriteViewModel.viewModelScope.launch {
                        FloorLoader.load(AppCallbacks(WsaRepository(), 1), geofenceId, fragment.favouriteViewModel)
                    }
                } else {
                    val geofenceId = fragment.currentPoiId
                    fragment.progressView.showSafely()
                    fragment.favouriteViewModel.loadPois(
                        geofenceId,
                        AppCallbacks(WsaRepository(), 3)
                    )
                }
            }
        }
    }

}
