/*
 * Handles taps on the map screen's buttons, picking the behaviour from the action code passed in,
 * not from the clicked view. Code 0 and every code outside 0 to 2 log an analytics event and
 * launch a picker screen through the fragment's launchers. Code 1 opens details for the current
 * session, and code 2 logs an event and re-centres the map.
 */
package app.map

import android.content.Intent
import android.view.View
import calendar.Analytics
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.home.ui.fragment.map.MapFragment
import com.rensabex.li.interactworkspace.locationchangefrommap.DalraDexMapActivity
import com.rensabex.li.interactworkspace.mapfilters.ui.activity.FilterMapScreenActivity
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import app.projectselection2.ProjectSelectionState

/**
 * Keeps a reference to the fragment instead of copies of its state, so every click reads the
 * fragment's current launchers, map view and POI list.
 */
class MapClickListener(private val fragment: MapFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val application = WSAApplication.instance
                Analytics.trackEvent(
                    "Filter Button Clicked", null)
                fragment.floorPickerLauncher.launch(
                    Intent(fragment.activity, FilterMapScreenActivity::class.java)
                )
            }
            1 -> {
                // If the session is null, both extras are put as null and the details screen still
                // launches; this branch logs no analytics event.
                val meetingRoom = ProjectSelectionState.session
                val intent1 = Intent(fragment.activity, PoiDetailsActivity::class.java)
                intent1.putExtra("EXTRA_POI_DETAILS", meetingRoom)
                intent1.putExtra("FLOOR_UUID", meetingRoom?.floorUuid)
                fragment.poiDetailsLauncher.launch(intent1)
            }
            2 -> {
                val application1 = WSAApplication.instance
                Analytics.trackEvent(
                    "User Location Button Clicked",
                    null)
                // The map is re-centred only while the fragment says it needs a refresh; otherwise
                // the click only records the event.
                if (fragment.mapNeedsRefresh) {
                    fragment.binding.mapView.resetPosition()
                    // Both branches zoom to 0.3. With a known map size a resize is scheduled;
                    // without one the view focuses on selectedPoiList, the points last placed by
                    // PoiLoadRunnable.
                    if (fragment.mapSize != null) {
                        fragment.binding.mapView.setCurrentZoom(0.3f)
                        val size = fragment.mapSize
                        val nonNull = size!!
                        fragment.scheduleMapResize(nonNull)
                    } else {
                        fragment.binding.mapView.setCurrentZoom(0.3f)
                        fragment.binding.mapView.focusOnPoints(fragment.selectedPoiList)
                    }
                }
            }
            else -> {
                val application2 = WSAApplication.instance
                Analytics.trackEvent(
                    "Change Floor Button Clicked",
                    null)
                fragment.buildingPickerLauncher.launch(
                    Intent(fragment.activity, DalraDexMapActivity::class.java)
                )
            }
        }
    }
}
