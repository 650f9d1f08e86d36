package app.bookings

import analytics.AnalyticsEvent
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cancelbooking.CancelDeskBookingViewModel
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import databinding.DeskBookingBinding
import deskdetails.DeskDetailsViewModel
import deskmodel.DeskData
import desktype.DeskAreaType
import desktype.DeskIconType
import deskutils.DeskBookingUtils
import helper.ActivityHelper
import maplisteners.MapViewListener
import mapmarker.MapMarker
import poidetails.DeskPoiDetails
import poiutils.PoiDetailsUtils
import ui.ViewUtils
import java.lang.ref.WeakReference

/**
 * This fragment shows the details of a booked desk and its position on the map.
 */

class DeskBookingFragment : Fragment() {
    var helper: ActivityHelper? = null
    var binding: DeskBookingBinding? = null
    private lateinit var cancelDeskBookingViewModel: CancelDeskBookingViewModel
    private var deskViewModel: DeskDetailsViewModel? = null
    var selectedDesk: DeskData? = null
    var mapClickable = true;
    val clickDelayMs = 250L
    var lastTouchPoint: PointF? = null
    var markerHolder: MapMarker? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        DeskResultCallback(this, 0))

    fun openCommonMap(touchPoint: PointF?, showFloor: Boolean) {
        val intent = Intent(context, CommonMapActivity::class.java)
        // Any desk type other than the two named ones, including a missing desk, uses the standard
        // icon.
        val imageId = when (selectedDesk?.poiType) {
            "standard-desk" -> DeskIconType.DEFAULT.standardIcon
            "standing-desk" -> DeskIconType.DEFAULT.standingIcon
            else -> DeskIconType.DEFAULT.standardIcon
        }
        intent.putParcelableArrayListExtra(
            "EXTRA_POI_DETAILS_UI_MODEL_LIST",
            PoiDetailsUtils.toArrayList(
                DeskPoiDetails(
                    imageId,
                    title = selectedDesk?.deskName ?: "",
                    displayPoiType = selectedDesk?.poiType ?: "",
                    desklid = "",
                    eventList = arrayListOf(),
                    addedMeeting = "",
                    subtitle = selectedDesk?.buildingName ?: "",
                    poiPointValueXY = touchPoint,
                    poiId = selectedDesk?.poiId ?: "",
                    matchingTypeValue = DeskAreaType.findAreaTypeByName(selectedDesk?.poiType),
                    open = null,
                    poiPoint = null,
                    desklSize = null,
                    poiGeoShape = selectedDesk?.poiGeoShape,
                    standardStart = null,
                    standardEnd = null,
                    deskStatus = null,
                    hidePoiPointValueOnMap = true,
                    floorDataValue = selectedDesk?.floorUuid,
                    floorDataName = selectedDesk?.floorName,
                    mapUrl = selectedDesk?.mapUrl,
                    floorNumber = selectedDesk?.floorNumber,
                    planimeterCoverage = selectedDesk?.height?.toInt(),
                    referencePoints = selectedDesk?.referencePoints,
                    deskHeight = null)))

        intent.putExtra("EXTRA_MAP_URL", selectedDesk?.mapUrl)
        // Copied into a fresh ArrayList so the extra is an ArrayList even if the desk holds
        // another list type; a missing list becomes empty.
        intent.putExtra("EXTRA_REFERENCE_POINTS", ArrayList(selectedDesk?.referencePoints ?: arrayListOf()))
        intent.putExtra("EXTRA_HEIGHT", selectedDesk?.height)
        intent.putExtra("FLOOR_UUID", selectedDesk?.floorUuid)
        // The map screen opens for viewing only; its points of interest are not clickable.
        intent.putExtra("EXTRA_IS_POI_CLICKABLE", false)
        // The showFloor argument is passed on as the directions flag.
        intent.putExtra("EXTRA_SHOW_DIRECTIONS", showFloor)

        launcher.launch(intent)
    }

    /**
     * Inflate layout and create UI elements.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeskBookingBinding.inflate(inflater, container, false)

        ViewUtils.initialize()
        WSAApplication.trackEvent(AnalyticsEvent("Desk Booking Details Page Shown", null))
        cancelDeskBookingViewModel = ViewModelProvider(this)[CancelDeskBookingViewModel::class.java]
        deskViewModel = ViewModelProvider(this)[DeskDetailsViewModel::class.java]

        cancelDeskBookingViewModel.cancelDeskResponseLiveData.observe(viewLifecycleOwner) {
            ViewUtils.hideToast()
            // A successful cancel refreshes the bookings and leaves this screen; a success without
            // a value does neither.
            if (it is Resource.Success) it.value?.let { data ->
                deskViewModel?.refreshBookings()
                NavController.popFragmentStack()
            }
            else if (it is Resource.Error){
                // Shows the server message when there is one, otherwise a generic no-data text.
                it.errorMessage?.let { errMsg ->
                    ViewUtils.showSnackBar(
                        errMsg,
                        DeskBookingConstants.DESK_BOOKING_SNACK_BAR_DURATION, binding!!.root)
                } ?: ViewUtils.showSnackBar(
                    R.string.NO_DATA_FOUND,
                    DeskBookingConstants.DESK_BOOKING_SNACK_BAR_DURATION, binding!!.root)
            }
        }

        val highlight = DeskBookingUtils.getHighlightColor()
        binding!!.fenteLinButton.setBackgroundColor(highlight)

        // Every field shown below falls back to an empty string when the activity carries no desk
        // data.
        selectedDesk = getActivity()?.intent?.getParcelableExtra("EXTRA_SELECTED_DESK_DATA")
        helper = ActivityHelper(WeakReference(getActivity()))

        binding!!.deskNameText.text = selectedDesk?.deskName ?: ""
        binding!!.bookedDateText.text = selectedDesk?.bookedDateLong ?: ""
        binding!!.locationText.text = "${selectedDesk?.buildingName ?: ""}, ${selectedDesk?.floorName ?: ""}"

        // Hidden first so the button stays hidden unless the building check below passes.
        binding!!.fenteLinButton.visibility = View.GONE
        binding!!.cancelButton.setOnClickListener(BookingActionClickListener(this, 0))

        // show the way-finding button only if dynamic way finding is enabled and the desk is in the selected building
        val building = selectedDesk?.floorUuid?.let { DeskBookingUtils.findBuildingByFloorId(it) }
        // Stays false when the desk has no floor, its building is unknown, or the building lacks
        // attributes or metadata; only an explicit true flag and a matching selected building show
        // the button.
        val isSameBuilding  = building != null
            && building.attributes != null
            && building.attributes!!.metadata != null
            && building.attributes!!.metadata!!.cheetahDynamicFenteLin == true
            && building?.id == DeskBookingUtils.getSelectedBuilding()?.id

        ViewUtils.setVisible(binding!!.fenteLinButton, isSameBuilding)
        binding!!.fenteLinButton.setOnClickListener(BookingActionClickListener(fragment = this, 1))

        binding!!.mapView.apply {
            // With no desk map URL, an empty string is loaded.
            loadMap(selectedDesk?.mapUrl ?: "")
            setMapViewListener(MapViewListener(this, fragment = this@DeskBookingFragment, 4))
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding holds views that outlive this fragment's view; dropping it here makes later
        // binding!! uses fail rather than touch stale views.
        binding = null
    }

    /**
     * Re-enables the map touch that DeskMapTouchListener turned off, so the map can be opened
     * again after returning from the map screen.
     */
    override fun onResume() {
        super.onResume()
        binding!!.mapView.resume()
        mapClickable = true
    }
}
