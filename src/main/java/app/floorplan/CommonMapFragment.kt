/*
 * Shows a floor map and, in directions mode, requests and follows a route to the last POI in the
 * list passed by the hosting activity. onCreateView reads the intent extras (POI list, calibration
 * points, map URL, floor id, mode flags), creates the view models and the location controller,
 * loads the first map and registers LiveData observers. onResume starts indoor location updates
 * for the building of the given floor, and onPause stops them on whichever controller is current,
 * so the two must stay paired. selectFloor, scheduleLocationUpdate and scheduleItemsUpdate are not
 * called from this class itself. The view binding is valid only between onCreateView and
 * onDestroyView, which is why the delayed runnables read _binding instead of binding.
 */
package app.floorplan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensabex.li.interactworkspace.R
import app.adapter.BookingAdapter
import app.analytics.MenuItem2
import app.binding.FragmentCommonMapBinding
import app.floor.PoisViewModel
import app.location.IpsViewModel
import app.location3.IpsLocationTimer
import logging.LogEvent
import app.mainaction.WsaIpsLocationUI
import app.maplayer.FloorMapLayer
import app.maplayer.MarkerLayer2
import android.graphics.PointF
import app.positioning2.BribeLorController
import app.poidetails.MapConfig
import E5.FlowCollector
import app.adapter.ViewBinderFactory
import include.WorkspaceActionHandler
import androidx.lifecycle.viewModelScope
import app.booking2.ResultStatus
import app.fentelin.request.WsaRoutePoint
import app.poi.catalog.PoiCategory
import app.poi.model3.PoiDetailsUiModel
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import app.services.AppServices
import app.fentelin.ui.FenteLinViewModel
import app.fentelin.request.WsaDynamicFenteLinRequest
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import app.location.AppCallbacks
import navigation.NavigationUi
import com.rensabex.li.interactworkspace.projectselection.model.WsaReferencePointsStore
import continuation.WsaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import location2.IpsLocationRepository
import ui.list.SelectableItemBinder
import java.lang.ref.WeakReference

class CommonMapFragment : Fragment(){
    var _binding: FragmentCommonMapBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; code that can run after the view
     * is gone must use _binding.
     */
    val binding get() = _binding!!
    lateinit var progressView: ProgressDialogHelper

    /**
     * Read only by onResume, where a true value refreshes the map.
     */
    var shouldRefreshMap = false
    var dataLoaded = false

    /**
     * Start point of the route request; while it is null, startDynamicFenteLin returns before
     * sending anything.
     */
    var currentLocation: WsaIpsLocationUI? = null
    /**
     * Floor of the start point in the route request, sent as -1 when null.
     */
    var currentFloorNumber: Int? = null
    lateinit var ipsViewModel: IpsViewModel
    /**
     * Built in onCreateView from the default IPS config and replaced in onResume when the building
     * has its own config; onPause stops updates on whichever instance is held.
     */
    var mapOverlayProvider: BribeLorController? = null
    var mapConfig: MapConfig? = null
    lateinit var getDynamicFenteLinViewModel: FenteLinViewModel
    lateinit var getPoisViewModel: PoisViewModel
    var showDirections = false
    /**
     * Set true when a route is requested or the controls are hidden, and false again by the
     * zoomOutButton handler.
     */
    var dynamicFenteLinActive = false
    var currentFloor: WsaFloor? = null
    lateinit var navigationItemBaseAdapter: BookingAdapter
    val floorChangeDelayMs = 250L
    val listUpdateDelayMs = 50L
    /**
     * The last element of the intent's POI list is the navigation target.
     */
    var pendingItems: java.util.ArrayList<PointF> = ArrayList()
    val mapHelper = IpsLocationTimer()
    var selectedDeskDate = ""
    var floorUuid = ""

    /**
     * Filled only from the intent extra; its last element is the navigation target for the title,
     * the route request and the last page in selectFloor.
     */
    var poiDetailsList: java.util.ArrayList<PoiDetailsUiModel> = ArrayList()

    /**
     * Floor number to POIs, rebuilt on each PoisViewModel result; null floor numbers are filtered
     * out, so no entry has a null key.
     */
    var floorLayerMap: Map<Int?, List<PoiDetailsUiModel>> = emptyMap()


    /**
     * Registered in the property initialiser because the Activity Result API requires registration
     * before the fragment is started; the result callback ignores the result.
     */
    val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCommonMapBinding.inflate(inflater, container, false)
        // The IPS and route view models are scoped to this fragment, while PoisViewModel is scoped
        // to the activity and so is shared with it.
        ipsViewModel = ViewModelProvider(this).get(IpsViewModel::class.java)
        val wsaRepository = WsaRepository(ProjectSelectionState.getIpsConfig())
        mapOverlayProvider = BribeLorController(IpsLocationRepository(wsaRepository))
        getDynamicFenteLinViewModel = ViewModelProvider(this).get(FenteLinViewModel::class.java)
        getPoisViewModel = ViewModelProvider(requireActivity()).get(PoisViewModel::class.java)
        progressView = ProgressDialogHelper(WeakReference(activity))
        // No toolbar-title extra gives -1, and only then is the back button shown.
        val sourceId = activity?.intent?.getIntExtra(
            "EXTRA_TOOLBAR_TITLE",
            -1
        ) ?: -1
        AppServices.setVisible(binding.backButton, sourceId == -1)
        val adapter = BookingAdapter()
        navigationItemBaseAdapter = adapter
        adapter.viewBinderFactory = ViewBinderFactory(10)
        // A tapped floor of the route list is redrawn as selected and its map is loaded.
        adapter.selectableBinder = SelectableItemBinder(requireContext(), WorkspaceActionHandler(this, 3))
        val recyclerView = binding.navigationList
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = navigationItemBaseAdapter
        val highlightColor = ProjectSelectionState.getHighlightColor()
        binding.zoomOutButton.setBackgroundColor(highlightColor)
        binding.zoomInButton.setBackgroundColor(highlightColor)
        // Dims both buttons to match the enabled state of zoomOutButton at creation time.
        setOverlayEnabled(binding.zoomOutButton.isEnabled)

        poiDetailsList =
            activity?.intent?.getParcelableArrayListExtra<PoiDetailsUiModel>("EXTRA_POI_DETAILS_UI_MODEL_LIST")
                ?: arrayListOf()
        val referencePoints =
            activity?.intent?.getParcelableArrayListExtra<WsaReferencePointsStore>("EXTRA_REFERENCE_POINTS")
        val height =
            activity?.intent?.getDoubleExtra("EXTRA_HEIGHT", 0.0) ?: 0.0
        // Calibration is set from the intent before the map loads; missing points give an empty
        // list and a missing height gives 0.0.
        ipsViewModel.updateCalibration(
            referencePoints ?: arrayListOf(),
            height
        )
        activity?.intent?.getStringExtra("EXTRA_MAP_URL")
            ?.let { url ->
                val mapView = binding.mapView
                // The first map gets a null POI list, whereas selectFloor passes that floor's
                // POIs.
                mapView.setMapViewListener(FlowCollector(mapView, this, 1, null))
                mapView.loadMap(url)
            }
        binding.backButton.setOnClickListener {
            // Clears the last chosen POI before leaving, so it does not outlive this screen.
            ProjectSelectionState.lastSelectedPoi = null
            requireActivity().finish()
        }
        // The route (type 0) drawn on the route layer, and each fix (any other type) moving the
        // position dot and, in directions mode, reporting arrival (MapUpdateCallback).
        getDynamicFenteLinViewModel.result.observe(viewLifecycleOwner, MapUpdateCallback(this, 0))
        ipsViewModel.detectionState.observe(viewLifecycleOwner, MapUpdateCallback(this, 3))
        // The floor of each fix (posted when it changes) decides, in directions mode, whether the
        // target is on this floor or lists the floors on the way (MapUpdateCallback, type 2).
        ipsViewModel.areaState.observe(viewLifecycleOwner, MapUpdateCallback(this, 2))
        getPoisViewModel.result.observe(viewLifecycleOwner) {
            // The loaded POIs (the exits along the route) are kept per floor number for
            // selectFloor; a failed load clears them so no stale floor data stays.
            floorLayerMap = it?.data.orEmpty().filter { poi -> poi.floorNumber != null }.groupBy { poi -> poi.floorNumber }
        }
        binding.closeButton.setOnClickListener {
            requireActivity().finish()
        }
        selectedDeskDate = activity?.intent?.getStringExtra("EXTRA_SELECTED_DESK_DATE") ?: ""
        floorUuid = activity?.intent?.getStringExtra("FLOOR_UUID") ?: ""
        // The floor comes from the intent's floor id; a blank or unknown name leaves the floor
        // labels and directions layout unchanged.
        val floor = ProjectSelectionState.findFloorById(floorUuid)
        val floorName = floor?.attributes?.name
        currentFloor = floor
        if (!floorName.isNullOrBlank()) {
            binding.floorNameView.text = floorName
            binding.floorNameBar.text = floorName
            binding.directionsLayout.visibility = View.VISIBLE
        }
        showDirections = activity?.intent?.getBooleanExtra("EXTRA_SHOW_DIRECTIONS", false) ?: false
        // Directions mode replaces the directions layout with the bottom bar and floor bar;
        // zoomOutButton then starts the route and zoomInButton hides the route controls.
        if (showDirections) {
            binding.bottomBar.visibility = View.VISIBLE
            binding.directionsLayout.visibility = View.GONE
            binding.floorNameBar.visibility = View.VISIBLE
            binding.zoomOutButton.setOnClickListener {
                dynamicFenteLinActive = false
                binding.zoomOutButton.visibility = View.VISIBLE
                binding.zoomInButton.visibility = View.VISIBLE

                // Clears the active flag and shows both buttons before the request;
                // startDynamicFenteLin hides them again unless it returns early for a missing
                // start or target.
                startDynamicFenteLin()
            }
            binding.zoomInButton.setOnClickListener {
                // Only hides the controls and sets the flag; no route request is sent here.
                dynamicFenteLinActive = true
                binding.zoomOutButton.visibility = View.GONE
                binding.zoomInButton.visibility = View.GONE
                binding.navigationList.visibility = View.GONE
            }
            val selectedItem = poiDetailsList.lastOrNull()
            if (selectedItem != null) {
                val navigationTitle = getString(R.string.navigate_to_name)
                // The string resource holds a literal "$name" placeholder, replaced by the target
                // POI's name.
                binding.directionsTitle.text =
                    navigationTitle.replace("\$name", selectedItem.name)
                binding.subtitleView.text = getString(R.string.navigate_to_name).replace("\$name", selectedItem.name)
            }
        }
        return binding.root
    }

    fun selectFloor(pageIndex: Int, floorNumber: Int?) {
        val mapView = binding.mapView
        // The current floor layer is hidden and the map redrawn before the new floor loads, so the
        // old floor is not shown under the new one.
        val floorLayer = mapView.layers.firstOrNull { it is FloorMapLayer } as FloorMapLayer?
        if (floorLayer != null) {
            floorLayer.visible = false
            binding.mapView.refresh()
        }
        val building = ProjectSelectionState.getSelectedBuilding()
        // The floor is looked up by number in the selected building; no match leaves currentFloor
        // null, hides the floor bar and loads no map.
        val floor = building?.floorList?.firstOrNull { it.attributes?.floorNumber == floorNumber }
        currentFloor = floor
        val floorName = floor?.attributes?.name
        if (!floorName.isNullOrBlank()) {
            binding.floorNameView.text = floorName
            binding.floorNameBar.text = floorName
            binding.floorNameBar.visibility = View.VISIBLE
        } else {
            binding.floorNameBar.visibility = View.GONE
        }
        val floorPoiList = floorNumber?.let { floorLayerMap[it] }?.toMutableList() ?: ArrayList<PoiDetailsUiModel>()
        // With a null item list the last index is 0, and with an empty list it is -1, so no page
        // matches.
        val lastIndex = navigationItemBaseAdapter.items?.size?.minus(1) ?: 0
        // The target POI is drawn only on the last page, so it appears on the final floor of the
        // route.
        if (pageIndex == lastIndex) {
            poiDetailsList.lastOrNull()?.let { floorPoiList.add(it) }
        }

        var mapUrl = floor?.attributes?.layout?.url
        if (!mapUrl.isNullOrEmpty()) {
            // Runtime layout URLs are served from the api-service host
            if (!mapUrl.contains("runtime-service")) {
                val segment = mapUrl.replace("runtime", "runtime-service")
                mapUrl = segment.substring(0, 8) + "api-service." + segment.substring(8)
            }
        }
        val points = floor?.attributes?.layout?.referencePoints
        val heightAboveSeaLevel = floor?.attributes?.layout?.height

        // Calibration follows the selected floor; a floor with no layout resets it to no points
        // and a height of 0.0.
        ipsViewModel.updateCalibration(
            points ?: arrayListOf(),
            heightAboveSeaLevel?.toDouble() ?: 0.0
        )

        mapUrl?.let {
            val floorMapView = binding.mapView
            floorMapView.setMapViewListener(FlowCollector(floorMapView, this, 1, floorPoiList))
            floorMapView.loadMap(it)
        }
    }

    fun startDynamicFenteLin() {
        val targetLocation = poiDetailsList.lastOrNull()
        // Only a meeting-room target is kept as the session. This is set before the null checks
        // below, so it happens even when no request is sent.
        ProjectSelectionState.session =
            if (targetLocation?.poiCategory == PoiCategory.MEETING_ROOM) targetLocation else null

        val location = currentLocation
        // The destination is the centre of the POI's geo shape, as (longitude, latitude); its map
        // position (poiLocation) is in pixels and cannot go into the request.
        val toLatLng = targetLocation?.geoShape?.let { app.floor.FloorCalibrationViewModel.parseGeoShape(it) }
            ?.takeIf { it.isNotEmpty() }
            ?.let { if (it.size == 1) it[0] else app.floor.FloorCalibrationViewModel.polygonCentroid(it) }
        val message = "getDynamicFenteLin currentLocation: $location and $toLatLng"
        // Logged before the null check, so attempts that send nothing are logged too.
        CoroutineScope(Job()).launch {
            LogEvent.log("CommonMapFragment", message)
        }
        val toFloorNumber = targetLocation?.floorNumber
        if (location == null || toLatLng == null) return
        dynamicFenteLinActive = true
        binding.zoomOutButton.visibility = View.GONE
        binding.zoomInButton.visibility = View.GONE
        binding.navigationList.visibility = View.GONE
        progressView.showSafely()
        val targetBuilding =
            targetLocation?.floorUuid?.let {
                ProjectSelectionState.findBuildingByFloorId(it)
            }

        // Index 0 of each list is the start and index 1 the target; since toLatLng is (longitude,
        // latitude), second goes into lats and first into longs. An unknown building is sent as an
        // empty id.
        val request = WsaDynamicFenteLinRequest(
                lats = arrayListOf(
                    location.latitude,
                    toLatLng.second
                ),
                longs = arrayListOf(
                    location.longitude,
                    toLatLng.first
                ),
                floorNumbers = arrayListOf(
                    currentFloorNumber ?: -1,
                    toFloorNumber ?: -1
                ),
                buildingUuid = targetBuilding?.id ?: ""
            )
        getDynamicFenteLinViewModel.viewModelScope.launch {
            // Posting to result triggers the MapUpdateCallback observer registered in
            // onCreateView.
            getDynamicFenteLinViewModel.result.value = WsaRepository(14).getDynamicFenteLin(request)
        }
    }

    override fun onPause() {
        super.onPause()
        mapHelper.cancelTimer()
        mapOverlayProvider?.let {
            ipsViewModel.stopIpsLocationUpdates(it, MenuItem2.HOME_ONE)
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefreshMap){
            binding.mapView.refresh()
        }
        val callback = ProjectSelectionState.loaded
        // The building of the intent's floor id is preferred, falling back to the selected
        // building.
        var selectedBuilding = ProjectSelectionState.findBuildingByFloorId(floorUuid)
        if (selectedBuilding == null){
            selectedBuilding = ProjectSelectionState.getSelectedBuilding()
        }
        val ipsConfig = ProjectSelectionState.getIpsConfigForBuilding(selectedBuilding)

        val emptyIpsConfig = ipsConfig.isEmpty()
        if (emptyIpsConfig) {
            // Without an IPS config no controller is created and location updates are not started.
            ipsViewModel.floorStateSource.postValue(17)
        } else {
            // A new controller is built on each resume from this building's config, replacing the
            // one from onCreateView.
            mapOverlayProvider = BribeLorController(
                IpsLocationRepository(WsaRepository(ipsConfig))
            )
            mapOverlayProvider?.let { provider ->
                ipsViewModel.startIpsLocationUpdates(
                    provider,
                    selectedBuilding,
                    MenuItem2.HOME_ZERO
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setOverlayEnabled(enabled: Boolean) {
        // 77 of 255 is about 30% opacity for the disabled look.
        val alpha = if (enabled) 255 else 77
        binding.zoomOutButton.background.alpha = alpha
        binding.zoomInButton.background.alpha = alpha
    }

    fun scheduleLocationUpdate(location: WsaIpsLocationUI) {
        // A fix with a zero pixel coordinate on either axis triggers no refresh.
        if (location.pixelX == 0 || location.pixelY == 0) return
        Handler(Looper.getMainLooper()).postDelayed(
            { _binding?.mapView?.refresh() },
            floorChangeDelayMs
        )
    }

    /**
     * The map is focused on the given marker positions after a short delay, listUpdateDelayMs
     * (50 ms), on the main looper. Each call posts its own runnable, so repeated calls are not
     * merged into one.
     */
    fun scheduleItemsUpdate(items: List<PointF>) {
        Handler(Looper.getMainLooper()).postDelayed({
            // A view destroyed in the meantime drops the update.
            val mapView = _binding?.mapView ?: return@postDelayed
            mapView.focusOnPoints(items)
        }, listUpdateDelayMs)
    }
}
