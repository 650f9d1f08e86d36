package app.booking

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.fetch.LoadViewModel
import app.lightcontrol2.ViewTaskHelper
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import databinding.FragmentPoiDetailsBinding

/**
 * Details of one point of interest (the EXTRA_POI_DETAILS extra of the hosting activity) on its
 * floor (FLOOR_UUID): name, type and building, and the floor plan with the POI's marker. Once the
 * plan has loaded, the marker is drawn and a tap on the plan opens the full map screen.
 */
class PoiDetailsFragment : Fragment() {

    var binding: FragmentPoiDetailsBinding? = null
    var poi: PoiDetailsUiModel? = null
    var floorUuid: String? = null
    /** Delay before the map centres on the POI after the marker is drawn. */
    val delayMillis = 250L
    /** Cleared when the map screen is opened, so one gesture opens it once; set again on resume. */
    var resumed = true
    lateinit var msExchangeViewModel: LoadViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPoiDetailsBinding.inflate(inflater, container, false)
        msExchangeViewModel = ViewModelProvider(this)[LoadViewModel::class.java]
        poi = activity?.intent?.getParcelableExtra("EXTRA_POI_DETAILS")
        floorUuid = activity?.intent?.getStringExtra("FLOOR_UUID") ?: poi?.floorUuid

        binding!!.nameText.text = poi?.name ?: ""
        binding!!.typeText.text = poi?.type ?: ""
        binding!!.locationText.text = poi?.building ?: ""

        val floor = ProjectSelectionState.findFloorById(floorUuid)
        binding!!.mapView.apply {
            loadMap(floor?.attributes?.layout?.url ?: poi?.floorUrl ?: "")
            // Type 1: once loaded, the map draws the POI marker (DeferredAction 6).
            setMapViewListener(ViewTaskHelper(this, this@PoiDetailsFragment, 1))
        }
        return binding!!.root
    }

    /** Opens the floor map screen with this POI; showDirections asks it for a route. */
    fun openMapScreen(showDirections: Boolean) {
        val floor = ProjectSelectionState.findFloorById(floorUuid)
        val intent = Intent(context, CommonMapActivity::class.java)
        intent.putParcelableArrayListExtra("EXTRA_POI_DETAILS_UI_MODEL_LIST", arrayListOf(poi))
        intent.putExtra("EXTRA_MAP_URL", floor?.attributes?.layout?.url)
        intent.putExtra("EXTRA_REFERENCE_POINTS", ArrayList(floor?.attributes?.layout?.referencePoints ?: arrayListOf()))
        intent.putExtra("EXTRA_HEIGHT", floor?.attributes?.layout?.height?.toDouble())
        intent.putExtra("FLOOR_UUID", floorUuid)
        intent.putExtra("EXTRA_IS_POI_CLICKABLE", false)
        intent.putExtra("EXTRA_SHOW_DIRECTIONS", showDirections)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.resume()
        resumed = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
