/*
 * Shows a floor map of the selected building, with its points of interest, filters and indoor
 * position. onCreateView builds the binding and gets the view models. It resets the shared filters
 * in ProjectSelectionState.store, wires LiveData observers and buttons to numbered
 * MapFragmentHandler and MapClickListener instances, requests permissions and calls loadFloor for
 * the cached or first selected floor. loadFloor calibrates both view models and loads the map
 * image, and onResume starts the POI query through loadPoisForFloor. applyVendingMachinesToMap
 * turns a loaded Resource into filtered markers, onPoiClick opens the details dialog, and onPause
 * stops positioning and the POI job.
 */
package com.rensabex.li.interactworkspace.home.ui.fragment.map

import app.analytics.EventDetails
import app.analytics.MenuItem2
import android.Manifest
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.viewmodel.AreaViewModel
import com.philips.codedlightcommon.PermissionRequest
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite
import continuation.WsaRepository
import app.repository.WorkspaceRepository
import app.progress.ProgressDialogHelper
import app.callbacks.DispatchRunnable
import app.callbacks.FunctionObserver
import app.favourites4.SpaceFilters
import app.location.AppCallbacks
import app.booking2.Resource
import app.location.IpsViewModel
import location2.IpsLocationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.maplayer.FloorMapLayer
import app.maplayer.MarkerLayer
import app.poi.catalog.AmenityCategory
import app.poi.catalog.PoiCategory
import app.fetch.LoadViewModel
import app.mainaction.WsaIpsLocationUI
import logging.LogEvent
import app.binding.FragmentMapBinding
import app.map.ActionHandler
import app.map.MapClickListener
import app.map.MapFragmentHandler
import app.map.MapPermissionCallback
import app.map.MapResultCallback
import E5.FlowCollector
import app.meetingroom3.AddMeetingRoomViewModel
import ui.dialog2.MessageDialogFragment
import app.poi.model.PoiModel
import poi.WsaRelationType
import app.poidetails.MapConfig
import app.poi.model3.PoiDetailsUiModel
import app.floor.PoisViewModel
import app.positioning2.BribeLorController
import location.IpsLocation
import app.projectselection2.ProjectSelectionState
import services.AppServices
import app.location3.IpsLocationTimer

class MapFragment : Fragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView. The binding getter throws a
     * NullPointerException outside that window, so any callback that runs after the view is
     * destroyed must not read binding.
     */
    var _binding: FragmentMapBinding? = null
    val binding: FragmentMapBinding
        get() = _binding!!
    /**
     * Assigned the footer view in onCreateView. Showing it marks a floor or POI load in progress,
     * and updatePoiLoadState and onDestroyView hide it.
     */
    lateinit var progressView: RelativeLayout
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var ipsViewModel: IpsViewModel
    lateinit var mapViewModel: SpaceFilters
    lateinit var getPoisViewModel: PoisViewModel
    lateinit var meetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var configViewModel: LoadViewModel
    /**
     * Created in onCreateView from the project-wide IPS config, and replaced by loadBuilding with
     * one for the building. cancelRequests stops updates on whichever instance is current.
     */
    var poiQuery: BribeLorController? = null
    /**
     * Reset to false in every onCreateView. onResume refreshes the map view only while it is true.
     */
    var mapNeedsRefresh = false
    var pendingLoad = false

    /**
     * Cleared at the start of every POI load for a floor.
     */
    var mapSize: WsaIpsLocationUI? = null
    /**
     * Set by loadFloor from ProjectSelectionState, and null when the id is not found.
     * showFloorChangeDialog compares floor numbers against it, and onResume reloads its POIs.
     */
    var currentFloor: WsaFloor? = null
    /** The floor shown (read by the POI details click). */
    val selectedFloor: WsaFloor? get() = currentFloor
    var selectedLocation: IpsLocation? = null
    var shouldLoadBuilding = false
    var detailsDialog: MapConfig? = null
    /**
     * loadFloor sets this to false, and the first applyVendingMachinesToMap afterwards sets it to
     * true. The camera is therefore reset once per floor, not on every reload from onResume.
     */
    var floorChanged: Boolean = false
    /**
     * Kept so that a second request while this dialog is showing returns early instead of stacking
     * dialogs.
     */
    var floorChangeDialog: MessageDialogFragment? = null
    val requestCanceller = IpsLocationTimer()
    /**
     * Delay in milliseconds that scheduleMapResize waits before posting the resize.
     */
    val postDelayMs: Long = 250
    /**
     * The camera focuses on these points when applyVendingMachinesToMap handles the first load of
     * a floor.
     */
    var selectedPoiList: ArrayList<android.graphics.PointF> = ArrayList()
    /**
     * Replaced on each successful filter pass with the shown floor's filtered POIs that have a
     * poiLocation, and emptied when a load fails.
     */
    var loadedFloors: ArrayList<PoiDetailsUiModel> = ArrayList()
    var firstLoad: Boolean = true

    /**
     * Result launchers must be registered while the fragment is being created, so all four are
     * fields. Each one hands its result to a MapResultCallback on this fragment with its own
     * number: 2, 3, 4 and 0.
     */
    val floorPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MapResultCallback(this, 2)
        )
    val buildingPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MapResultCallback(this, 3)
        )
    val locationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MapResultCallback(this, 4)
        )

    val poiDetailsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MapResultCallback(this, 0)
        )

    fun loadPoisForFloor(floor: WsaFloor?) {
        // Clears the size kept from the previous floor.
        mapSize = null

        // Hide the floor layer while the POIs of the floor are loaded
        val floorLayer = binding.mapView.layers.firstOrNull { layer -> layer is FloorMapLayer }
        if (floorLayer != null) {
            floorLayer.visible = false
            // The refresh makes the hidden floor layer take effect at once, before the query runs.
            binding.mapView.refresh()
        }

        // The query asks for POIs related to a FLOOR whose floorUuid equals the floor's id. A null
        // floor sends an empty id instead of skipping the call.
        getPoisViewModel.startPoisJob(
            PoiModel(
                arrayListOf(WsaRelationType.FLOOR),
                WsaFilterOption("floorUuid", WsaComparisonOperator.EQ, floor?.id ?: ""),
                null
            ),
            AppCallbacks(WsaRepository(WorkspaceRepository(), 24), 26),
            AppCallbacks(WsaRepository(WsaRepository(25), 9), 22),
            ActionHandler(WorkspaceRepository(WorkspaceRepository()), 22),
            ActionHandler(WorkspaceRepository(WorkspaceRepository()), 7),
            AppCallbacks(WsaRepository(WorkspaceRepository(), 22), 24),
            ActionHandler(app.repository2.WsaRepository(ActionHandler(WsaRepository(6), 25)), 26),
            true
        )
    }

    /**
     * Shows the floor's POIs that pass the map filters (ProjectSelectionState.store): those with a
     * map position are kept in loadedFloors (the order the markers, selectedPoiList and the details
     * taps share), their meeting rooms' availabilities are requested and the markers are drawn.
     */
    fun applyVendingMachinesToMap(resource: Resource<*>) {
        // Null data is treated as an empty list, and any element that is not a PoiDetailsUiModel
        // is dropped.
        val safeData = (resource.data as List<*>?).orEmpty().filterIsInstance<PoiDetailsUiModel>()
        val store = ProjectSelectionState.store
        val filtered = ArrayList<PoiDetailsUiModel>()
        // Selected facility types keep the POIs of those types; with none selected, every POI
        // except desks and meeting rooms is kept.
        val facilities = store.appliedFacilities.mapNotNull { store.allFacilities.getOrNull(it) }
        if (facilities.isNotEmpty()) {
            for (facility in facilities) {
                // A facility index applied twice adds its matching POIs twice, because each pass
                // appends.
                filtered.addAll(safeData.filter { it.poiType?.code == facility.attributes?.code })
            }
        } else {
            filtered.addAll(safeData.filter { it.poiCategory != PoiCategory.DESK && it.poiCategory != PoiCategory.MEETING_ROOM })
        }
        // Meeting rooms by the availability option (0 all, 1 available now, 2 occupied) and the
        // meeting room amenity filters.
        filtered.addAll(
            when (store.meetingRoomOptions.selectedIndex) {
                // These meeting rooms are added on top of the facility or non-desk results above.
                1 -> mapViewModel.filterMeetingRooms(requireContext(), safeData, "Available", false, false)
                2 -> mapViewModel.filterMeetingRooms(requireContext(), safeData, "Occupied", false, true)
                else -> mapViewModel.filterMeetingRooms(requireContext(), safeData, "", true, false)
            }
        )
        // Desks of any type that pass the desk amenity and neighbourhood filters and the
        // availability option (0 all, 1 available, 2 booked).
        filtered.addAll(SpaceFilters.filterDesks(safeData, AmenityCategory.DESK, true)
            .filter { store.deskOptions.selectedIndex == 0 || (it.occupancyStatus == "AVAILABLE") == (store.deskOptions.selectedIndex == 1) })
        // A POI that passed the filters but has no poiLocation cannot be placed, so it is dropped
        // here.
        loadedFloors = ArrayList(filtered.filter { it.poiLocation != null })
        // With loaded set to true, this call only hides the progress view and keeps loadedFloors.
        updatePoiLoadState(resource, true)
        // Null and empty emailIDs are removed, and sendInvites is skipped when none remain.
        val emails = ArrayList(loadedFloors.mapNotNull { it.emailID }.filter { it.isNotEmpty() })
        if (emails.isNotEmpty()) {
            meetingRoomViewModel.sendInvites(emails, ActionHandler(WorkspaceRepository(), 5))
        }
        // One marker layer is reused across loads; MapFragmentHandler kind 1 fills it.
        val mapView = binding.mapView
        if (mapView.layers.none { it is MarkerLayer }) {
            mapView.addLayer(MarkerLayer(mapView, ArrayList<android.graphics.PointF>(), ArrayList<String>(), ArrayList<Any>(), ArrayList<android.graphics.drawable.Drawable>()))
        }
        // The handler runs with a null resource, after the check above guarantees that a
        // MarkerLayer exists.
        MapFragmentHandler(this, 1)(null)
        // The camera is reset only for the first load of a floor, so later loads keep the view.
        if (!floorChanged) {
            // The order matters: the position and zoom (0.3) are reset first, and only then does
            // the camera focus on selectedPoiList.
            mapView.resetPosition()
            mapView.setCurrentZoom(0.3f)
            mapView.focusOnPoints(selectedPoiList)
            floorChanged = true
        }
    }

    /**
     * Ends the loading state of the floor's POIs: the progress view is hidden and, when they could
     * not be loaded, the markers of the previous floor are cleared.
     */
    fun updatePoiLoadState(resource: Resource<*>, loaded: Boolean) {
        // The progress view is hidden on success and on failure alike.
        AppServices.setVisible(progressView, false)
        if (!loaded) {
            // loadedFloors is emptied before handler kind 1 receives the failed resource, so that
            // call sees no POIs.
            loadedFloors = ArrayList()
            MapFragmentHandler(this, 1)(resource)
        }
    }

    fun showFloorChangeDialog(
        floor: WsaFloor,
        building: WsaBuilding,
        site: WsaSite
    ) {
        // Floor numbers are compared, not ids. A floor with the same number returns with no
        // dialog, and so does a pair of null numbers, because null equals null here.
        if (currentFloor?.attributes?.floorNumber == floor.attributes?.floorNumber) {
            return
        } else if (ProjectSelectionState.enabled) {
            if (floorChangeDialog != null && floorChangeDialog?.dialog?.isShowing == true) {
                // already showing dialog
                return
            }
            val title = getString(R.string.message_dialog_title)
            // The literal "building" stands in for a building with no name in the message.
            val buildingName = building.attributes?.name ?: "building"
            floorChangeDialog =
                MessageDialogFragment.newInstance(
                    title,
                    getString(R.string.message_dialog_message, buildingName),
                    getString(R.string.ok),
                    getString(R.string.cancel)
                )
            // The listener holds the requested site, building and floor, plus this fragment.
            floorChangeDialog!!.listener = ProgressDialogHelper().apply {
                contextRef = site
                alertDialog = building
                messageView = floor
                progressBar = this@MapFragment
            }
            // Must run while the fragment is attached, because a null activity makes the !! throw.
            floorChangeDialog!!.show(
                activity?.supportFragmentManager!!,
                "b"
            )
        }
    }

    fun scheduleMapResize(size: WsaIpsLocationUI) {
        // A size with a zero pixelX or pixelY is ignored. For example, 1080 by 0 posts nothing,
        // while 1080 by 720 runs DispatchRunnable kind 15 on the main thread after 250 ms.
        if (size.pixelX != 0 && size.pixelY != 0) {
            Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this, size, 15), postDelayMs)
        }
    }

    fun onPoiClick(poi: PoiDetailsUiModel) {
        // The log call runs in a new scope that is not tied to the fragment's lifecycle, so it is
        // not cancelled with the view.
        CoroutineScope(Job()).launch {
            LogEvent.log(TAG, "onPoiClick called")
        }
        with(WSAApplication.instance) {
            AppServices.clearTracking()
            // A POI with no type code is tracked as the string "null", because toString is called
            // on the nullable code.
            WSAApplication.trackEvent(
                "Poi Selected",
                mapOf("Poi Type" to poi.poiType?.code.toString())
            )
        }
        // Any open details dialog is dismissed first, so only one is ever held in
        // detailsDialog.
        detailsDialog?.dismiss()
        // The arguments carry the POI, no selected date, and a hidden book button.
        detailsDialog = MapConfig().apply {
            arguments = Bundle().apply {
                putParcelable("EXTRA_POI_DETAILS_UI_MODEL", poi)
                putString("EXTRA_SELECTED_DATE", null)
                putBoolean("EXTRA_SHOW_BOOK_BUTTON", false)
            }
        }
        // With no activity, the dialog is created and kept but never shown.
        activity?.supportFragmentManager?.let { manager ->
            detailsDialog?.show(manager, TAG)
        }
        // The callback is set after show, as ActionHandler kind 0 on this fragment.
        detailsDialog?.callback = ActionHandler(this, 0)
    }

    /**
     * Load and display the map for the given floor.
     *
     * @param floorId the floor id to display
     */
    fun loadFloor(floorId: String?) {
        // For a null floorId nothing loads, but the header and content below are still updated
        // from the previous currentFloor.
        floorId?.let {
            // Makes the next applyVendingMachinesToMap reset the camera for this floor.
            floorChanged = false
            currentFloor = ProjectSelectionState.findFloorById(floorId)
            // Both view models get the same reference points and layout height, and a missing
            // height becomes 0.0.
            ipsViewModel.updateCalibration(
                currentFloor?.attributes?.layout?.referencePoints,
                currentFloor?.attributes?.layout?.height?.toDouble() ?: .0
            )

            getPoisViewModel.updateCalibration(
                currentFloor?.attributes?.layout?.referencePoints,
                currentFloor?.attributes?.layout?.height?.toDouble() ?: .0
            )

            val filters = mapViewModel
            // When the floor is unknown or gives no URL, the progress view is still shown but no
            // map load starts.
            val url = ProjectSelectionState.findFloorById(it)?.let { floor -> SpaceFilters.toApiUrl(floor) }
            AppServices.setVisible(progressView, true)
            url?.let {
                val floorMapView = binding.mapView
                val floor = currentFloor
                floorMapView.apply {
                    loadMap(url)
                    // The listener captures the floor as it was when this load started.
                    setMapViewListener(FlowCollector(this, this@MapFragment, 2, floor))
                }
            }
        }
        // Runs whether or not a floor was loaded, and shows a null name when currentFloor is null.
        binding.pagerView.text = (currentFloor?.attributes?.name)
        binding.contentView.visibility = View.VISIBLE
    }

    /**
     * Starts indoor positioning for the selected building when it has an IPS
     * configuration; otherwise posts state 17 to the [IpsViewModel].
     */
    fun loadBuilding() {
        // Uses the cached building, falling back to the selected building when no building is
        // cached.
        val selectedBuilding =
            ProjectSelectionState.metadataCache.building ?: ProjectSelectionState.getSelectedBuilding()
        val ipsConfig = ProjectSelectionState.getIpsConfigForBuilding(ProjectSelectionState.metadataCache.building)
        if (ipsConfig.isEmpty()) {
            ipsViewModel.locationStateSource.postValue(17)
        } else {
            // Replaces the controller created in onCreateView, so cancelRequests later stops this
            // one.
            poiQuery = BribeLorController(IpsLocationRepository(WsaRepository(ipsConfig)))
            ipsViewModel.startIpsLocationUpdates(poiQuery!!, selectedBuilding, MenuItem2.MAP_ZERO)
        }
    }

    /**
     * Cancels the location timer and stops the indoor positioning updates.
     */
    fun cancelRequests() {
        requestCanceller.cancelTimer()
        // Location updates are stopped only when a controller exists.
        poiQuery?.let { ipsViewModel.stopIpsLocationUpdates(it, MenuItem2.MAP_ONE) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_map, container, false)

        // Fails with the resource name of the first required view that is missing
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Each lookup throws and names the missing view, so the binding is never built with a null
        // child.
        val closeButton = requireChild<ImageButton>(R.id.im_close)
        val titleView = requireChild<CoordinatorLayout>(R.id.title_bar)
        val actionButton = requireChild<ImageButton>(R.id.action_button)
        val pagerView = requireChild<TextView>(R.id.header)
        val contentView = requireChild<LinearLayout>(R.id.content)
        val optionsButton = requireChild<ImageButton>(R.id.pager)
        val mapView = requireChild<com.rensabex.li.interactworkspace.maplibrary.MapView>(R.id.map_view)
        val progressBar = requireChild<ProgressBar>(R.id.progressBar)
        val footerView = requireChild<RelativeLayout>(R.id.footer)
        // The layout root must be a RelativeLayout, or this cast throws a ClassCastException.
        _binding = FragmentMapBinding(
            view as RelativeLayout,
            closeButton,
            titleView,
            actionButton,
            pagerView,
            contentView,
            optionsButton,
            mapView,
            progressBar,
            footerView
        )

        with(WSAApplication.instance) {
            AppServices.clearTracking()
            WSAApplication.trackEvent(EventDetails("Map Tab Clicked", null))
        }
        // ViewModelProvider(this) scopes these view models to the fragment, so they outlive a
        // recreated view.
        mapViewModel = ViewModelProvider(this).get(SpaceFilters::class.java)
        ipsViewModel = ViewModelProvider(this).get(IpsViewModel::class.java)
        getPoisViewModel = ViewModelProvider(this).get(PoisViewModel::class.java)
        val areaViewModel = ViewModelProvider(this).get(AreaViewModel::class.java)
        meetingRoomViewModel = ViewModelProvider(this).get(AddMeetingRoomViewModel::class.java)
        configViewModel = ViewModelProvider(this).get(LoadViewModel::class.java)
        poiQuery = BribeLorController(IpsLocationRepository(WsaRepository(ProjectSelectionState.getIpsConfig())))
        activity?.window?.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.status_bar_color)
        val window = requireActivity().window
        // Light status bars give dark icons on the status bar colour set above.
        with(WindowInsetsControllerCompat(window, window.decorView)) {
            isAppearanceLightStatusBars = true
        }
        with(binding) {
            progressView = footerView
            coordinatorLayout = titleView
            // The spinner is tinted with the project's highlight colour.
            progressBar.indeterminateTintList = ColorStateList.valueOf(ProjectSelectionState.getHighlightColor())
        }

        mapNeedsRefresh = false
        // Filters are reset on every view creation. With appliedFacilities empty, the first filter
        // pass keeps every POI except desks and meeting rooms, plus meeting rooms and desks under
        // their default options.
        with(ProjectSelectionState.store) {
            meetingRoomOptions.selectedIndex = meetingRoomOptions.defaultIndex
            deskOptions.selectedIndex = deskOptions.defaultIndex
            isMrAdvancedFilterToggledOn = false
            isDesksAdvancedFilterToggledOn = false
            isNeighborHoodFilterToggledOn = false
            appliedAdvancedMrFilters.clear()
            ProjectSelectionState.store.appliedAdvancedDeskFilters.clear()
            ProjectSelectionState.store.appliedNeighbourHoodFilters.clear()
            ProjectSelectionState.store.appliedFacilities.clear()
        }

        // The observers are bound to viewLifecycleOwner, so they stop at onDestroyView and the
        // next onCreateView registers fresh ones without duplicates.
        ipsViewModel.detectionState.observe(
            viewLifecycleOwner,
            FunctionObserver(13, MapFragmentHandler(this@MapFragment, 4))
        )
        // Kind 5 keeps the last valid location (PositioningListener posts it to buildingState).
        ipsViewModel.buildingState.observe(
            viewLifecycleOwner,
            FunctionObserver(13, MapFragmentHandler(this@MapFragment, 5))
        )
        getPoisViewModel.result.observe(
            viewLifecycleOwner,
            FunctionObserver(13, MapFragmentHandler(this@MapFragment, 3))
        )
        getPoisViewModel.selection.observe(
            viewLifecycleOwner,
            FunctionObserver(13, MapFragmentHandler(this@MapFragment, 1))
        )
        ipsViewModel.zoneState.observe(
            viewLifecycleOwner,
            FunctionObserver(13, MapFragmentHandler(this@MapFragment, 2))
        )

        meetingRoomViewModel.buildingsFlow.observe(
            viewLifecycleOwner,
            FunctionObserver(13, MapFragmentHandler(this@MapFragment, 0))
        )

        // Buttons are wired by number: options 0, action 3 and close 2.
        binding.optionsButton.setOnClickListener(MapClickListener(this, 0))
        binding.actionButton.setOnClickListener(MapClickListener(this, 3))
        binding.closeButton.setOnClickListener(MapClickListener(this, 2))

        // Request permissions.
        val list = mutableListOf(
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).apply {
            // Android 12 (API level S) and later need the Bluetooth scan and connect runtime
            // permissions, so older versions do not ask for them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(Manifest.permission.BLUETOOTH_SCAN)
                add(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }
        // The outcome of the permission request goes to MapPermissionCallback.
        PermissionRequest(
            requireActivity(),
            list.toTypedArray(),
            MapPermissionCallback(this)
        ).request()
        // If no floor is selected, load the first floor
        val floorList = ProjectSelectionState.getSelectedFloors()
        // A cached floor wins, otherwise the first selected floor is used. With neither, floorId
        // stays null and loadFloor only updates the header.
        var floorId = ProjectSelectionState.metadataCache.floor?.id
        if (floorId == null && !floorList.isEmpty()) {
            floorId = floorList[0]?.id
        }
        loadFloor(floorId)
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The progress view is hidden before the binding is dropped, because progressView still
        // points into the old view.
        AppServices.setVisible(progressView, false)
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Positioning stops on every pause, and onResume restarts it only when shouldLoadBuilding
        // is set.
        cancelRequests()
        val poisViewModel = getPoisViewModel
        try {
            // If no POI job has been started yet, reading getPoisJob throws
            // UninitializedPropertyAccessException, which is caught and logged instead of crashing
            // the pause.
            poisViewModel.getPoisJob.cancel()
        } catch (ex: UninitializedPropertyAccessException) {
            val exception = ex
            with(TAG) {
                CoroutineScope(Job()).launch {
                    LogEvent.log(this@with, "getPoisJob not initialized: $exception")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The map view is refreshed only when flagged, but the POIs are reloaded on every resume.
        if (mapNeedsRefresh) {
            binding.mapView.refresh()
        }
        if (shouldLoadBuilding) {
            loadBuilding()
        }
        // Runs even when currentFloor is null, and so does the query.
        loadPoisForFloor(currentFloor)
    }

    companion object {
        /**
         * Used as the log tag and as the fragment tag of the details dialog.
         */
        const val TAG = "MapFragment"
    }
}
