/*
 * Shows one booked desk on a floor map, with its name, date and location taken from the activity's
 * intent extras, and tracks indoor position while the screen is in front. onCreateView fills the
 * texts, feeds reference points and height to the IPS calibration, loads the floor map and wires
 * the click and touch listeners. onResume then registers IPS state observers and starts location
 * updates with a new controller, which onPause stops through stopTracking. Cancelling the booking
 * goes through select, which closes the activity with a result when the repository reports
 * success.
 */
package app.bookings

import app.analytics.MenuItem2
import android.app.Activity
import android.content.Intent
import app.booking2.ResultStatus
import app.repository.WorkspaceRepository
import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.DeskOccupancyBinding
import app.model.building.ReferencePointsStore
import app.callbacks.ClickDispatcher
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.maplibrary.MapView
import app.repository.wsa.WsaRepository as ReferencePointConverter
import app.floor.PoisViewModel
import location2.IpsLocationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.lightcontrol2.ViewTaskHelper
import app.location.IpsViewModel
import app.ui.observers.ClickDispatcher as ActionClickListener
import app.positioning2.BribeLorController
import app.projectselection2.ProjectSelectionState
import continuation.WsaRepository
import app.location3.IpsLocationTimer
import app.booking.click.EditRoomTouchListener
import app.ui.SearchViewModel
import java.lang.ref.WeakReference

class DeskBookingFragment2 : Fragment(), SelectionHandler {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    var binding: DeskOccupancyBinding? = null
    lateinit var ipsViewModel: IpsViewModel
    lateinit var viewModel: SearchViewModel
    var point: PointF? = null
    var floorNo: Int? = null
    /**
     * Created anew on each onResume; stopTracking stops updates for the one held here.
     */
    private var ipsRequest: BribeLorController? = null
    var pointLabels: ArrayList<*>? = null
    var resumed: Boolean = true
    override val scope = CoroutineScope(Dispatchers.Main + Job())
    var markerPoint: PointF? = null

    /** Releases (cancels) the desk booking with the given id; on success the screen closes. */
    override suspend fun select(value: String) {
        // Any status other than SUCCESS leaves the screen open with no result set.
        val result = WorkspaceRepository().cancelDeskBooking(value)
        if (result.status == ResultStatus.SUCCESS) {
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("DESK_CANCEL_SUCCESS", true))
            activity?.finish()
        }
    }
    private val subscriptions = IpsLocationTimer()

    fun stopTracking() {
        subscriptions.cancelTimer()
        // ipsRequest is null until the first onResume, so an earlier call only cancels the timer.
        ipsRequest?.let {
            ipsViewModel.stopIpsLocationUpdates(
                it,
                MenuItem2.HOME_ONE
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DeskOccupancyBinding.inflate(inflater, container, false)
        this.binding = binding
        val view = binding.root

        val poisViewModel = ViewModelProvider(requireActivity())[PoisViewModel::class.java]
        this.ipsViewModel = ViewModelProvider(requireActivity())[IpsViewModel::class.java]
        this.viewModel = ViewModelProvider(this)[SearchViewModel::class.java]

        val context = WeakReference(activity).get() as Context?
        val layoutInflater = LayoutInflater.from(context)
        val alertView = layoutInflater.inflate(R.layout.poi_loading_dialog, null) as LinearLayout
        val loadingLabel = alertView.findViewById<TextView>(R.id.loadingLabel)
        val loadingIcon = alertView.findViewById<ProgressBar>(R.id.loadingIcon)
        val color = ProjectSelectionState.getHighlightColor()
        loadingIcon!!.indeterminateTintList = ColorStateList.valueOf(color)
        val alertDialog =
            AlertDialog.Builder(context)
                .setView(alertView).create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)

        // Missing extras leave the title, date and location views empty; floorNo defaults to 0
        // when its extra is absent and is null only when there is no activity.
        val desk = activity?.intent?.getStringExtra("deskName")
        val dateLong = activity?.intent?.getStringExtra("dateLong")
        val locationName = activity?.intent?.getStringExtra("location")
        val titleView = binding.titleView as TextView
        titleView.text = desk
        binding.dateView.text = dateLong
        val locationView = binding.locationView as TextView
        locationView.text = locationName
        var floorLayoutURL = activity?.intent?.getStringExtra("floorLayoutURL")
        floorNo = activity?.intent?.getIntExtra("floorNo", 0)
        val height = activity?.intent?.getIntExtra("height", 0)
        // the extra holds the reference points as consecutive pairs of strings
        val referencePoints =
            activity?.intent?.getStringArrayListExtra("referencePoints")
                ?.chunked(2) {
                    // Each pair becomes a ReferencePointsStore with no first value, so a list a,
                    // b, c, d yields two points built from (a, b) and (c, d).
                    ReferencePointConverter.toReferencePoints(
                        ReferencePointsStore(
                            null,
                            it[0],
                            it[1]
                        )
                    )
                }
                ?.toCollection(ArrayList())
        pointLabels = referencePoints

        // With no activity, height is null and calibration uses 0.0; a missing height extra gives
        // 0.
        ipsViewModel.updateCalibration(referencePoints, height?.toDouble() ?: 0.0)

        // The map is loaded only when a floorLayoutURL extra exists, even if it is empty.
        floorLayoutURL?.let {
            val mapview = binding.mapView as MapView
            if (it.isNotEmpty() && !it.contains("runtime-service")) {
                val runtimeUrl = "runtime"
                val serviceUrl = "runtime-service"
                //split string and add a segment of different url name(runtime-service)
                val newUrl = it.replace(runtimeUrl, serviceUrl)
                val segments = newUrl.substring(0, 8)
                val endSegments = newUrl.substring(8)
                val concatSegments = segments + "api-service." + endSegments
                floorLayoutURL = concatSegments
            }
            // The listener is set before loadMap so it is in place when loading starts.
            val mapViewListener = ViewTaskHelper(mapview, this, 3)
            mapview.setMapViewListener(mapViewListener)
            mapview.loadMap(floorLayoutURL)
        }
        // An absent poiId extra is passed as an empty string.
        binding.actionButton.setOnClickListener(
            ClickDispatcher(
                this,
                activity?.intent?.getStringExtra("poiId") ?: "",
                8
            )
        )
        binding.mapView.setOnTouchListener(
            EditRoomTouchListener(
                this,
                2
            )
        )
        binding.closeButton.setOnClickListener(
            ActionClickListener(
                this,
                7
            )
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Location updates and the timer stop whenever the fragment leaves the foreground.
        stopTracking()
    }

    override fun onResume() {
        super.onResume()
        resumed = true

        // onResume can run several times within the same view lifecycle, so existing observers are
        // removed first; otherwise duplicates would each call the view model.
        ipsViewModel.detectionState.removeObservers(viewLifecycleOwner)
        ipsViewModel.floorState.removeObservers(viewLifecycleOwner)
        ipsViewModel.areaState.removeObservers(viewLifecycleOwner)
        ipsViewModel.detectionState.observe(viewLifecycleOwner, Observer { detectionState ->
            ipsViewModel.updateDeskStatus(detectionState, this)
        })

        ipsViewModel.floorState.observe(viewLifecycleOwner, Observer { state ->
            ipsViewModel.checkIsFloorChangedAndResetArea(state, this)
        })

        // An empty observer still gives areaState an active observer for the view lifecycle.
        ipsViewModel.areaState.observe(viewLifecycleOwner, Observer { })

        // A fresh controller and repository chain is built on every resume and stored so that
        // onPause can stop it.
        val req = BribeLorController(
            IpsLocationRepository(WsaRepository(ProjectSelectionState.getIpsConfig()))
        )

        ipsRequest = req

        ipsRequest?.let {
            ipsViewModel.startIpsLocationUpdates(
                it,
                ProjectSelectionState.getSelectedBuilding(),
                MenuItem2.HOME_ZERO
            )
        }
    }
}
