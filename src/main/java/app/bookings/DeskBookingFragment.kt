/*
 * Shows one booked desk read from the hosting activity's intent: its name, date and location text,
 * a map loaded from its floor URL, a cancel action and a way-finding button shown only in some
 * cases. onCreateView builds the binding, view models and listeners. The desk kept in selectedDesk
 * then feeds openCommonMap, which packs it into an intent for CommonMapActivity. The mapClickable
 * flag is shared with DeskMapTouchListener so that a touch opens the map once, and the binding
 * exists only between onCreateView and onDestroyView.
 */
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
import app.floor.FloorCalibrationViewModel
import app.lightcontrol2.ViewTaskHelper
import app.mainaction.DeskItemUI
import app.poi.model3.PoiDetailsUiModel
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import app.ui.observers.FunctionObserver
import app.ui.observers.ResourceObserver
import calendar.Analytics
import cancelbooking.CancelDeskBookingViewModel
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import databinding.DeskBookingBinding
import ui.dialog2.MessageDialogFragment
import java.lang.ref.WeakReference

/**
 * This fragment shows the details of a booked desk and its position on the map.
 */

class DeskBookingFragment : Fragment() {
    lateinit var progressView: ProgressDialogHelper
    var binding: DeskBookingBinding? = null
    lateinit var cancelDeskBookingViewModel: CancelDeskBookingViewModel
    lateinit var getPoisViewModel: FloorCalibrationViewModel
    var selectedDesk: DeskItemUI? = null
    /**
     * DeskMapTouchListener sets this to false after it opens the map, and onResume sets it back to
     * true, so repeated touches before returning do not launch the activity twice.
     */
    var mapClickable = true;
    val clickDelayMs = 250L
    var lastTouchPoint: PointF? = null
    var markerHolder: MessageDialogFragment? = null

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created; openCommonMap launches through it.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        DeskResultCallback(this, 0))

    /**
     * touchPoint becomes the POI's poiLocation and showFloor is sent as the directions flag. Every
     * desk field is read null-safely, so a missing desk gives empty names and null floor data
     * rather than a crash.
     */
    fun openCommonMap(touchPoint: PointF?, showFloor: Boolean) {
        val intent = Intent(context, CommonMapActivity::class.java)
        // Unknown or missing desk types fall back to the same image id as "standard-desk".
        val imageId = when (selectedDesk?.poiType) {
            "standard-desk" -> 2131231347
            "standing-desk" -> 2131231348
            else -> 2131231347
        }
        intent.putParcelableArrayListExtra(
            "EXTRA_POI_DETAILS_UI_MODEL_LIST",
            arrayListOf(
                PoiDetailsUiModel(
                    imageId,
                    name = selectedDesk?.deskName ?: "",
                    type = selectedDesk?.poiType ?: "",
                    available = "",
                    amenities = arrayListOf(),
                    site = "",
                    building = selectedDesk?.buildingName ?: "",
                    poiLocation = touchPoint,
                    id = selectedDesk?.poiId ?: "",
                    poiType = null,
                    poiCategory = null,
                    occupancyStatus = null,
                    utilization = null,
                    geoShape = selectedDesk?.poiGeoShape,
                    emailID = null,
                    capacity = null,
                    neighbourhood = null,
                    bookable = true,
                    floorUuid = selectedDesk?.floorUuid,
                    floorName = selectedDesk?.floorName,
                    floorUrl = selectedDesk?.mapUrl,
                    floorNumber = selectedDesk?.floorNumber,
                    floorHeight = selectedDesk?.height?.toInt(),
                    floorReferencePoints = selectedDesk?.referencePoints,
                    iconLink = null)))

        intent.putExtra("EXTRA_MAP_URL", selectedDesk?.mapUrl)
        // The list is copied into a new ArrayList, and a null referencePoints becomes an empty
        // list rather than a missing extra.
        intent.putExtra("EXTRA_REFERENCE_POINTS", ArrayList(selectedDesk?.referencePoints ?: arrayListOf()))
        // The height is passed unchanged here, while the POI model above receives it truncated by
        // toInt.
        intent.putExtra("EXTRA_HEIGHT", selectedDesk?.height)
        intent.putExtra("FLOOR_UUID", selectedDesk?.floorUuid)
        intent.putExtra("EXTRA_IS_POI_CLICKABLE", false)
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
        // binding is non-null from here until onDestroyView, and the !! accesses below depend on
        // that window.
        binding = DeskBookingBinding.inflate(inflater, container, false)

        Analytics.initialize()
        WSAApplication.trackEvent(AnalyticsEvent("Desk Booking Details Page Shown", null))
        // Both view models are scoped to this fragment, so they outlive configuration changes but
        // not the fragment itself.
        cancelDeskBookingViewModel = ViewModelProvider(this)[CancelDeskBookingViewModel::class.java]
        getPoisViewModel = ViewModelProvider(this)[FloorCalibrationViewModel::class.java]

        // The cancel result closes this screen on success (see ResourceObserver case 13).
        cancelDeskBookingViewModel.cancelDeskResponseLiveData.observe(viewLifecycleOwner,
            FunctionObserver(13, ResourceObserver(this, 13)))

        val highlight = ProjectSelectionState.getHighlightColor()
        binding!!.fenteLinButton.setBackgroundColor(highlight)

        selectedDesk = getActivity()?.intent?.getParcelableExtra("EXTRA_SELECTED_DESK_DATA")
        // The WeakReference keeps the helper from holding the activity alive after it is
        // destroyed.
        progressView = ProgressDialogHelper(WeakReference(getActivity()))

        binding!!.deskNameText.text = selectedDesk?.deskName ?: ""
        binding!!.bookedDateText.text = selectedDesk?.bookedDateLong ?: ""
        // With buildingName "North" and no floorName, this shows "North, ".
        binding!!.locationText.text = "${selectedDesk?.buildingName ?: ""}, ${selectedDesk?.floorName ?: ""}"

        binding!!.fenteLinButton.visibility = View.GONE
        binding!!.cancelButton.setOnClickListener(BookingActionClickListener(this, 0))

        // show the way-finding button only if dynamic way finding is enabled and the desk is in the selected building
        val building = selectedDesk?.floorUuid?.let { ProjectSelectionState.findBuildingByFloorId(it) }
        // This is false when the desk, its floor's building, attributes or metadata are missing,
        // when cheetahDynamicFenteLin is not true, or when the found building differs from the
        // currently selected one.
        val isSameBuilding  = building != null
            && building.attributes != null
            && building.attributes!!.metadata != null
            && building.attributes!!.metadata!!.cheetahDynamicFenteLin == true
            && building?.id == ProjectSelectionState.getSelectedBuilding()?.id

        Analytics.setVisible(binding!!.fenteLinButton, isSameBuilding)
        binding!!.fenteLinButton.setOnClickListener(BookingActionClickListener(fragment = this, 1))

        binding!!.mapView.apply {
            loadMap(selectedDesk?.mapUrl ?: "")
            setMapViewListener(ViewTaskHelper(this, this@DeskBookingFragment, 4))
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        binding!!.mapView.resume()
        mapClickable = true
    }
}
