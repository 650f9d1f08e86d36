package app.booking

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import app.booking2.Resource
import app.booking2.ResultStatus
import app.favourites.WsaFavouritesResponse
import app.favourites4.FavouriteViewModel
import app.fetch.LoadViewModel
import app.location.AppCallbacks
import app.poi.catalog.PoiCategory
import app.progress.ProgressDialogHelper
import app.repository.wsa.WsaRepository
import app.ui.UtilizationViewModel
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.schedule.ui.activity.MeetingRoomScheduleActivity
import java.lang.ref.WeakReference
import app.lightcontrol2.ViewTaskHelper
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import databinding.FragmentPoiDetailsBinding

/**
 * Details of one point of interest (the EXTRA_POI_DETAILS extra of the hosting activity) on its
 * floor (FLOOR_UUID): name, type and building, and the floor plan with the POI's marker. Once the
 * plan has loaded, the marker is drawn and a tap on the plan opens the full map screen. Its
 * actions (PoiDetailsClickListener): directions, favourite toggle, book a desk for today, light
 * and temperature control, and a meeting room's schedule.
 */
class PoiDetailsFragment : Fragment() {

    lateinit var binding: FragmentPoiDetailsBinding
    var poi: PoiDetailsUiModel? = null
    var floorUuid: String? = null
    /** Delay before the map centres on the POI after the marker is drawn. */
    val delayMillis = 250L
    /** Cleared when the map screen is opened, so one gesture opens it once; set again on resume. */
    var resumed = true
    lateinit var msExchangeViewModel: LoadViewModel
    lateinit var favouriteViewModel: FavouriteViewModel
    lateinit var postDeskBookingViewModel: UtilizationViewModel
    lateinit var progressView: ProgressDialogHelper
    /** Whether the POI is a favourite (as last shown); the favourite button flips it. */
    var hasPendingUpdate = false
    /** The room's accepted bookings handed on to the light and temperature screens. */
    var pendingEvents: List<android.os.Parcelable> = ArrayList()
    /** Quick room booking (BookRoomClickListener); a booking made there closes this screen with OK. */
    val bookingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FragmentResultCallback(this, 0))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPoiDetailsBinding.inflate(inflater, container, false)
        msExchangeViewModel = ViewModelProvider(this)[LoadViewModel::class.java]
        favouriteViewModel = ViewModelProvider(this)[FavouriteViewModel::class.java]
        postDeskBookingViewModel = ViewModelProvider(this)[UtilizationViewModel::class.java]
        progressView = ProgressDialogHelper(WeakReference(activity))
        poi = activity?.intent?.getParcelableExtra("EXTRA_POI_DETAILS")
        floorUuid = activity?.intent?.getStringExtra("FLOOR_UUID") ?: poi?.floorUuid

        binding.nameText.text = poi?.name ?: ""
        binding.typeText.text = poi?.type ?: ""
        binding.locationText.text = poi?.building ?: ""

        val floor = ProjectSelectionState.findFloorById(floorUuid)
        binding.mapView.apply {
            loadMap(floor?.attributes?.layout?.url ?: poi?.floorUrl ?: "")
            // Type 1: once loaded, the map draws the POI marker (DeferredAction 6).
            setMapViewListener(ViewTaskHelper(this, this@PoiDetailsFragment, 1))
        }

        // Desks are booked for the day, meeting rooms show their schedule.
        binding.bookButton.isVisible = poi?.poiCategory == PoiCategory.DESK
        binding.scheduleButton.isVisible = poi?.poiCategory == PoiCategory.MEETING_ROOM
        binding.directionsButton.setOnClickListener(PoiDetailsClickListener(this, 0))
        binding.favouriteButton.setOnClickListener(PoiDetailsClickListener(this, 1))
        binding.bookButton.setOnClickListener(PoiDetailsClickListener(this, 2))
        binding.buttonLightControl.setOnClickListener(PoiDetailsClickListener(this, 3))
        binding.buttonTempControl.setOnClickListener(PoiDetailsClickListener(this, 4))
        binding.scheduleButton.setOnClickListener(PoiDetailsClickListener(this, 5))

        // The favourite state: the user's favourites, then each add or remove; a failed change
        // shows the state from before it.
        favouriteViewModel.favourites.observe(viewLifecycleOwner) { result ->
            if (result?.status == ResultStatus.SUCCESS) {
                updateFavouriteIcon((result.data as WsaFavouritesResponse?)?.poiUuids?.contains(poi?.id) == true)
            }
        }
        favouriteViewModel.floors.observe(viewLifecycleOwner) { result ->
            if (result?.status != ResultStatus.LOADING) updateFavouriteIcon(result?.status == ResultStatus.SUCCESS)
        }
        favouriteViewModel.pois.observe(viewLifecycleOwner) { result ->
            if (result?.status != ResultStatus.LOADING) updateFavouriteIcon(result?.status != ResultStatus.SUCCESS)
        }
        favouriteViewModel.loadFavourites(AppCallbacks(WsaRepository(), 0))
        // Booking for today closes the screen with the outcome for the caller to show.
        postDeskBookingViewModel.events.observe(viewLifecycleOwner) { result: Resource<*>? ->
            if (result == null || result.status == ResultStatus.LOADING) return@observe
            progressView.dismissDialog()
            val outcome = Intent().putExtra("EXTRA_DESK_BOOKING_FLOW", true)
                .putExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", result.status == ResultStatus.SUCCESS)
            if (result.status == ResultStatus.ERROR) outcome.putExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", result.errorCode)
            activity?.setResult(android.app.Activity.RESULT_OK, outcome)
            activity?.finish()
        }
        return binding.root
    }

    /** Shows the favourite state and remembers it for the next tap. */
    fun updateFavouriteIcon(isFavourite: Boolean) {
        hasPendingUpdate = isFavourite
        binding.favouriteButton.setImageResource(if (isFavourite) R.drawable.ic_favourite_filled else R.drawable.ic_favourite_border)
    }

    /** The meeting room's week schedule. */
    fun openScheduleScreen() {
        val intent = Intent(requireActivity(), MeetingRoomScheduleActivity::class.java)
        intent.putExtra("FLOOR_UUID", floorUuid)
        intent.putExtra("SELECTED_POI_ID", poi?.id)
        intent.putExtra("SELECTED_POI_NAME", poi?.name)
        intent.putExtra("SELECTED_POI_EMAIL", poi?.emailID)
        startActivity(intent)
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
        binding.mapView.resume()
        resumed = true
    }

}
