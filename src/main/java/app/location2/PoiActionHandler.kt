/*
 * Handles taps on a POI row; the action is chosen by actionId. Action 0 logs a directions event
 * and opens CommonMapActivity with the POI's floor map data. Any other value logs a tap event and
 * opens PoiDetailsActivity. Both branches take the row from the fragment's poiList at the tapped
 * position and start their screen through one of the fragment's result launchers.
 */
package app.location2

import android.content.Intent
import app.analytics.EventDetails
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity

/**
 * As a Function2, an instance is called like a lambda with the row position and its POI, so a row
 * click listener can invoke it directly.
 */
class PoiActionHandler(private val fragment: PoiListFragment, private val actionId: Int) : Function2<Int, PoiDetailsUiModel?, Unit> {
    override fun invoke(position: Int, poi: PoiDetailsUiModel?): Unit {
        if (actionId == 0) {
            val analytics = WSAApplication.getAnalytics()
            // For a null POI the safe call yields null and toString turns it into the text "null",
            // so the analytics map always gets a value.
            val id = poi?.id.toString()
            val name = poi?.name.toString()
            val details = HashMap<String, String>()
            details.put("Poi Id", id)
            details.put("Poi Name", name)
            analytics.logEvent("Relax Card Directions Button Tapped", details)
            val floor = ProjectSelectionState.findFloorById(poi?.floorUuid ?: "")
            var url = floor?.attributes?.layout?.url
            // Missing layout data leaves url and height null, but reference points fall back to an
            // empty list, so that extra is never null.
            val referencePoints = floor?.attributes?.layout?.referencePoints ?: ArrayList()
            val height = floor?.attributes?.layout?.height
            val building = poi?.floorUuid?.let { ProjectSelectionState.findBuildingByFloorId(it) }
            val isDynamicFenteLin = building?.attributes?.metadata?.cheetahDynamicFenteLin == true
            // Directions are only offered inside the currently selected building
            val showDirections = if (isDynamicFenteLin) {
                building?.id == ProjectSelectionState.getSelectedBuilding()?.id
            } else {
                false
            }
            val intent = Intent(fragment.context, CommonMapActivity::class.java)
            val poiList = fragment.poiList
            // The list extra is built from the fragment's own entry at this position, not from the
            // poi argument; a null entry gives an empty list.
            val selectedPoi = poiList?.get(position)
            intent.putParcelableArrayListExtra(
                "EXTRA_POI_DETAILS_UI_MODEL_LIST",
                ArrayList(if (selectedPoi != null) listOf(selectedPoi) else emptyList())
            )
            // Point runtime map URLs at the api-service host
            if (url != null && !url.isEmpty() && !url.contains("runtime-service", false)) {
                // replace swaps every "runtime" in the URL, and the contains check above keeps a
                // second pass from producing "runtime-service-service".
                val replaced = url.replace("runtime", "runtime-service")
                // For an https URL the first eight characters are the scheme and its two slashes,
                // so "api-service." is inserted directly before the host name.
                val prefix = replaced.substring(0, 8)
                val suffix = replaced.substring(8)
                url = prefix + "api-service." + suffix
            }
            intent.putExtra("EXTRA_MAP_URL", url)
            intent.putExtra("EXTRA_HEIGHT", height)
            intent.putExtra("FLOOR_UUID", poi?.floorUuid)
            intent.putExtra("EXTRA_REFERENCE_POINTS", ArrayList(referencePoints))
            intent.putExtra("EXTRA_IS_POI_CLICKABLE", false)
            intent.putExtra("EXTRA_SHOW_DIRECTIONS", showDirections)
            fragment.directionsLauncher.launch(intent)
            return Unit
        }
        WSAApplication.getAnalytics()
        val id = poi?.id.toString()
        val name = poi?.name.toString()
        val details = HashMap<String, String>()
        details.put("Poi Id", id)
        details.put("Poi Name", name)
        WSAApplication.logEvent(EventDetails("Relax Card Tapped", details))
        val intent2 = Intent(fragment.activity, PoiDetailsActivity::class.java)
        val poiList2 = fragment.poiList
        // The details screen gets the list entry at this position, which may be null.
        intent2.putExtra("EXTRA_POI_DETAILS", poiList2?.get(position))
        intent2.putExtra("FLOOR_UUID", poi?.floorUuid)
        fragment.poiDetailsLauncher.launch(intent2)
        return Unit
    }
}
