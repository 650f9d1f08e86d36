/*
 * Turns a tap on a favourite into one of three outcomes, chosen by the action code fixed at
 * construction: a map screen with optional directions, a removal through the view model, or the
 * POI details screen. Floor and building come from ProjectSelectionState lookups by the item's
 * floor UUID. The fragment supplies the UI model, progress view, view model and the launchers that
 * start each screen.
 */
package favourite.callbacks

import android.content.Intent
import app.favourites.FavoriteItem
import app.location.AppCallbacks
import app.repository.wsa.WsaRepository
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import com.rensabex.li.interactworkspace.home.ui.fragment.favourite.FavoriteFragment
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity

/**
 * Implements the two-argument function type, so an instance can be passed directly as a list
 * callback that receives the item and its position.
 */
class FavoriteActionHandler(private val fragment: FavoriteFragment, private val action: Int) :
  (FavoriteItem, Int) -> Unit {

  override fun invoke(p1: FavoriteItem, p2: Int) {
    // 0: directions on the map, 1: remove the favourite, otherwise: POI details
    when (action) {
      0 -> {
        WSAApplication.logEvent("Direction Button Clicked", null)
        val floorUuid = p1.floorUuid
        val floor = ProjectSelectionState.findFloorById(floorUuid)
        // A floor without layout data still opens the map, with no reference points and height 0.
        val referencePoints = floor?.attributes?.layout?.referencePoints ?: ArrayList()
        val height = floor?.attributes?.layout?.height ?: 0
        var mapUrl = floor?.attributes?.layout?.url
        // With a null floor UUID the building is null, so showDirections ends up false.
        val building = if (floorUuid != null) ProjectSelectionState.findBuildingByFloorId(floorUuid) else null
        // Directions are only offered inside the currently selected building with dynamic way finding
        val showDirections = if (building?.attributes?.metadata?.cheetahDynamicFenteLin == true) {
          building?.id == ProjectSelectionState.getSelectedBuilding()?.id
        } else {
          false
        }
        val intent = Intent(fragment.context, CommonMapActivity::class.java)
        intent.putParcelableArrayListExtra(
          "EXTRA_POI_DETAILS_UI_MODEL_LIST",
          arrayListOf(fragment.createPoiDetailsUiModel(p1))
        )
        // Switch the map URL to the api-service host of runtime-service
        if (!mapUrl.isNullOrEmpty() && !mapUrl.contains("runtime-service")) {
          // replace rewrites every occurrence of runtime in the URL, not only the one in the host.
          val serviceUrl = mapUrl.replace("runtime", "runtime-service")
          mapUrl = serviceUrl.substring(0, 8) + "api-service." + serviceUrl.substring(8)
        }
        intent.putExtra("EXTRA_MAP_URL", mapUrl)
        intent.putExtra("EXTRA_HEIGHT", height.toDouble())
        intent.putExtra("FLOOR_UUID", floorUuid)
        intent.putExtra("EXTRA_REFERENCE_POINTS", ArrayList(referencePoints))
        intent.putExtra("EXTRA_IS_POI_CLICKABLE", false)
        intent.putExtra("EXTRA_SHOW_DIRECTIONS", showDirections)
        fragment.directionsLauncher.launch(intent)
      }
      1 -> {
        // The tapped position is saved on the fragment; p2 is used only by this branch.
        fragment.requestedPosition = p2
        val favoriteId = p1.poiUuid
        // A favourite without a POI UUID is ignored: no progress view is shown and nothing is
        // loaded.
        if (favoriteId != null) {
          fragment.progressView.show()
          fragment.favouriteViewModel.loadPois(favoriteId, AppCallbacks(WsaRepository(WsaRepository(22), 5), 3))
        }
      }
      else -> {
        val poiDetails = fragment.createPoiDetailsUiModel(p1)
        val intent = Intent(fragment.activity, PoiDetailsActivity::class.java)
        intent.putExtra("EXTRA_POI_DETAILS", poiDetails)
        intent.putExtra("FLOOR_UUID", p1.floorUuid)
        fragment.poiDetailsLauncher.launch(intent)
      }
    }
  }

}
