/*
 * Shows an indoor map with POI markers, a bottom sheet of POI details, a row of amenity buttons
 * and live IPS location. onCreateView inflates the binding, gets its ViewModels from this
 * fragment's ViewModelProvider and, unless the launching intent carries flag 1, wires click
 * listeners and registers LiveData observers whose handlers receive this fragment. onResume picks
 * a floor, passes that floor's calibration to two ViewModels, loads the map and starts location
 * updates; onPause cancels the timer and stops the updates. The binding is nulled in
 * onDestroyView, so every method that dereferences it with !! must run only between onCreateView
 * and onDestroyView.
 */
package com.rensabex.li.interactworkspace.landingmap.ui.fragment

import com.rensabex.li.interactworkspace.R
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.services.AppServices
import app.adapter.ViewBinderFactory
import app.adapter.BookingAdapter
import app.adapter.ItemBinder
import app.binding.CardBinding
import app.binding.WeekScheduleBinding
import app.booking2.buildStatusColors
import app.booking2.createMarkerDrawable
import app.booking2.PreferenceKey
import app.map.ActionHandler
import app.analytics.MenuItem2
import app.callbacks.CallbackDispatcher
import app.location.AppCallbacks
import app.fentelin.request.WsaDynamicFenteLinRequest
import androidx.lifecycle.viewModelScope
import app.callbacks.ClickDispatcher
import app.callbacks.LandingMapClickListener
import app.callbacks.DelegatingCallback
import app.callbacks.FunctionObserver
import app.callbacks.LandingMapResultHandler
import app.callbacks.MapLoadCallback
import location.IpsLocation
import continuation.WsaRepository
import app.favourites4.FavouriteViewModel
import app.favourites4.SpaceFilters
import app.floor.PoisViewModel
import location2.IpsLocationRepository
import app.location.IpsViewModel
import app.location.PcaHomeState
import app.location.SelectedItemViewModel
import logging.LogEvent
import app.mainaction.WsaIpsLocationUI
import app.maplayer.MarkerLayer
import app.poi.catalog.PoiCategory
import app.poi.model3.AmenitiesItem as Amenity
import app.poi.model3.PoiDetailsUiModel
import app.positioning2.BribeLorController
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import app.repository.WorkspaceRepository
import app.location3.IpsLocationTimer
import app.ui.DeskBookingViewModel
import app.fentelin.ui.FenteLinViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LandingMapFragment : Fragment() {

    /**
     * Assigned in onCreateView together with the other lateinit ViewModels; reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var getPoisViewModel: PoisViewModel

    /**
     * Read by updateOverlayVisibility, which returns without touching the overlay while this or
     * currentPoi is null.
     */
    var lastCoordinates: IpsLocation? = null
    var currentPoi: PoiDetailsUiModel? = null
    var lastFloorId: String? = null
    var isFirstLoad = true
    /**
     * Cancelled in onPause on every pause.
     */
    val scheduler = IpsLocationTimer()
    val delayMs = 1000L

    var selectedMarker: PoiCategory? = null
    /**
     * LinkedHashMap keeps insertion order, so resetSelection walks the cards in the order they
     * were added.
     */
    val markerViews = LinkedHashMap<PoiCategory, CardBinding>()

    var mapTile: WsaIpsLocationUI? = null


    /**
     * Parking and compare items always share one visibility. These are the slots that LightControl
     * and TemperatureControl amenities write into in buildAmenityButtons.
     */
    fun setOverlayVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding!!.poiDetails.parkingItem.root.visibility = View.VISIBLE
            binding!!.poiDetails.compareItem.root.visibility = View.VISIBLE
        } else {
            binding!!.poiDetails.parkingItem.root.visibility = View.GONE
            binding!!.poiDetails.compareItem.root.visibility = View.GONE
        }
    }

    /**
     * toPoiAction, toApiUrl and isInsideGeoShape are called on SpaceFilters itself, not on this
     * instance.
     */
    lateinit var mapViewModel: SpaceFilters

    /**
     * Clears the selection and gives every card tab the same background. With an empty markerViews
     * only the selection and the label change.
     */
    fun resetSelection(label: String) {
        selectedMarker = null
        markerViews.forEach { (_, view) ->
            view.tab.setBackgroundResource(2131230850)
        }
        binding!!.selectedLabel.text = label
    }

    fun buildAmenityButtons() {


        val ctx = AppServices.applicationContext()
        val items = listOf(
            Amenity(2131231219, ctx.getString(2132017320)),
            Amenity(2131231406, ctx.getString(2132017645)),
            Amenity(2131231267, ctx.getString(2132017245)),
            Amenity(2131231305, ctx.getString(2132017412)),
            Amenity(2131231350, ctx.getString(2132017693))
        )
        // The index only decides highlighting. Each amenity's PoiAction picks the slot, and
        // unmatched actions fall through to the bookings item, so two amenities can write into the
        // same slot. Light and temperature control take the two slots shown only inside the POI.
        items.forEachIndexed { index, item ->

            val itemBinding = when (SpaceFilters.toPoiAction(item)) {
                SpaceFilters.PoiAction.Directions -> binding!!.poiDetails.foodCentreItem
                SpaceFilters.PoiAction.Schedule -> binding!!.poiDetails.washroomItem
                SpaceFilters.PoiAction.TemperatureControl -> binding!!.poiDetails.compareItem
                SpaceFilters.PoiAction.LightControl -> binding!!.poiDetails.parkingItem
                else -> binding!!.poiDetails.bookingsItem
            }
            // A later amenity that lands in the same slot overwrites the icon, label, click
            // listener and colours set by an earlier one. If item 0 and item 3 both fall to
            // bookingsItem, item 3's unselected styling replaces item 0's highlight.
            itemBinding.icon.setImageResource(item.icon)
            itemBinding.label.setText(item.name)

            // The dispatcher receives this fragment and the amenity, so each slot's click is bound
            // to the item written into it last.
            val clickListener = ClickDispatcher(this, item, 0)
            itemBinding.root.setOnClickListener(clickListener)

            // The first amenity starts highlighted, the others unselected
            if (index == 0) {
                // Each branch sets tint, text colour and background, so no styling from the
                // layout's defaults survives in either state.
                ImageViewCompat.setImageTintList(itemBinding.icon, ColorStateList.valueOf(ContextCompat.getColor(itemBinding.icon.context, 2131100572)))

                itemBinding.label.setTextColor(Color.WHITE)
                val d = ResourcesCompat.getDrawable(
                    AppServices.applicationContext().resources,
                    2131231244,
                    null
                )
                itemBinding.itemLayout.background = d
            } else {
                ImageViewCompat.setImageTintList(itemBinding.icon, ColorStateList.valueOf(ContextCompat.getColor(itemBinding.icon.context, 2131100533)))

                itemBinding.label.setTextColor(AppServices.applicationContext().resources.getColor(2131100533))
                val f = ResourcesCompat.getDrawable(
                    AppServices.applicationContext().resources,
                    2131231243,
                    null
                )
                itemBinding.itemLayout.background = f
            }
        }
        setOverlayVisibility(false)  // hide initially
    }



    /**
     * Called from several places in onCreateView, so it must stay idempotent.
     */
    fun observeFenteLin() {
        // removeObservers drops every observer this view lifecycle attached to result, so repeated
        // calls leave exactly one.
        getDynamicFenteLinViewModel.result.removeObservers(viewLifecycleOwner)
        getDynamicFenteLinViewModel.result.observe(
            viewLifecycleOwner,
            FunctionObserver(0, LandingMapResultHandler(this, 1))
        )
    }



    lateinit var getDynamicFenteLinViewModel: FenteLinViewModel

    /**
     * Assigned only at the end of onCreateView, so setBottomSheetState must not run before that.
     */
    lateinit var mBehavior: BottomSheetBehavior<FrameLayout>


    // Applies the given state to the bottom sheet, keeping it hideable
    fun setBottomSheetState(state: Int) {
        // Any other state, such as STATE_DRAGGING or STATE_HALF_EXPANDED, matches no branch and
        // leaves the sheet unchanged.
        when (state) {

            BottomSheetBehavior.STATE_EXPANDED -> {
                mBehavior.isHideable = true
                mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                mBehavior.isHideable = true
                mBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            BottomSheetBehavior.STATE_HIDDEN -> {
                mBehavior.isHideable = true
                mBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }


    lateinit var ipsViewModel: IpsViewModel

    /**
     * Built in onCreateView from the selected project's IPS config. onPause checks isInitialized
     * before using it.
     */
    lateinit var ipsLocationUseCase: BribeLorController
    lateinit var pcaHomeViewModel: SelectedItemViewModel
    var hasResumed = false
    var isMapReady = false
    /**
     * onResume sets this to true at its end, so from the second resume on the permission branch is
     * entered whatever the permissions are.
     */
    var isPendingRoute = false

    /**
     * Set by bindPoiDetails to the id of the POI shown in the sheet.
     */
    var currentPoiId: String = ""
    lateinit var progressView: ProgressDialogHelper
    var isLoading = false

    lateinit var amenitiesAdapter: BookingAdapter
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: WeekScheduleBinding? = null
    lateinit var favouriteViewModel: FavouriteViewModel
    lateinit var deskBookingViewModel: DeskBookingViewModel

    val activityLauncher: ActivityResultLauncher<Intent>

    /**
     * registerForActivityResult must be called before the fragment is created, so the launcher is
     * registered during construction.
     */
    init {
        arguments?.getString("bookedDeskID")

        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DelegatingCallback(this, 0))
    }
    /**
     * Replaced wholesale by showPoiLayers and handed to the marker layer as its marks.
     */
    var routePoints = ArrayList<PointF>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // Everything below depends on the binding and the ViewModels, so they are set up first.
        binding = WeekScheduleBinding.inflate(inflater, container, false)
        mapViewModel = ViewModelProvider(this)[SpaceFilters::class.java]
        ipsViewModel = ViewModelProvider(this)[IpsViewModel::class.java]
        getPoisViewModel = ViewModelProvider(this)[PoisViewModel::class.java]
        pcaHomeViewModel = ViewModelProvider(this)[SelectedItemViewModel::class.java]
        favouriteViewModel = ViewModelProvider(this)[FavouriteViewModel::class.java]
        getDynamicFenteLinViewModel = ViewModelProvider(this)[FenteLinViewModel::class.java]
        deskBookingViewModel = ViewModelProvider(this)[DeskBookingViewModel::class.java]
        ipsLocationUseCase = BribeLorController(
            IpsLocationRepository(WsaRepository(ProjectSelectionState.getIpsConfig()))
        )
        // The activity is passed inside a WeakReference, and it can be null at this point.
        progressView = ProgressDialogHelper(WeakReference(activity))
        isMapReady = false
        val intent = if (activity != null) requireActivity().intent else null
        // A missing activity, intent or extra all give 0, so only an explicit flag of 1 takes the
        // reduced branch.
        val flag = intent?.getIntExtra("flag", 0) ?: 0

        if (flag != 1) {
            buildAmenityButtons()


            setupAmenitiesList()

            binding!!.poiDetails.favouriteButton.setOnClickListener(
                LandingMapClickListener(
                    this,
                    5
                )
            )

            binding!!.searchBar.setOnClickListener(
                LandingMapClickListener(
                    this,
                    2
                )
            )
            binding!!.backIcon.setOnClickListener(
                LandingMapClickListener(
                    this,
                    3
                )
            )




            observeDeskBooking()
            loadBookings()

            // pendingPois is initialized at construction, before this runs. When it holds no
            // unnamed POI, the marker layer is left as it is.
            val unnamedPois = pendingPois.filter { it.name == null }.toMutableList()
            if (unnamedPois.isNotEmpty()) {
                showPoiLayers(unnamedPois)
            }
            observeFenteLin()


            binding!!.locationButton.setOnClickListener(
                LandingMapClickListener(
                    this,
                    4
                )
            )

            binding!!.filterIcon.setOnClickListener(
                LandingMapClickListener(
                    this,
                    0
                )
            )
            binding!!.searchIcon.setOnClickListener(
                LandingMapClickListener(
                    this,
                    1
                )
            )

            // Route to the POI passed in the intent, if any
            val poiId: String? = activity?.intent?.getStringExtra("poiId")
            // Only an item whose id equals the intent's poiId starts a route; with no match
            // nothing is loaded.
            val poiData = ProjectSelectionState.items.firstOrNull { it.id == poiId }
            poiData?.let {
                // Throws if the matched item has no location.
                val point = it.poiLocation!!
                val rpoint = PointF(point.x, point.y)
                // The tile is built from fixed values, and the target point is the POI's x and y
                // copied into a PointF.
                loadRoute(WsaIpsLocationUI(1253, 1030, 5, 1251.0498, 1027.2609, 0.0001f, 0f), rpoint)
                observeFenteLin()
            }

            observePois()

            // All observers share one handler class; the integer code passed to each is what tells
            // them apart.
            ipsViewModel.locationState.observe(viewLifecycleOwner, FunctionObserver(0, LandingMapResultHandler(this, 2)))

            ipsViewModel.detectionState.observe(viewLifecycleOwner, FunctionObserver(0, LandingMapResultHandler(this, 5)))
            ipsViewModel.detectionStateSource.observe(viewLifecycleOwner, FunctionObserver(0, LandingMapResultHandler(this, 6)))

            // Location updates start here for the selected building, and onResume starts them
            // again with a null building.
            ipsViewModel.startIpsLocationUpdates(ipsLocationUseCase, ProjectSelectionState.getSelectedBuilding(), MenuItem2.MAP_ZERO)

            favouriteViewModel.favourites.observe(viewLifecycleOwner, FunctionObserver(0, LandingMapResultHandler(this, 4)))
            favouriteViewModel.floors.observe(viewLifecycleOwner, FunctionObserver(0, LandingMapResultHandler(this, 0)))
            // These observers attach to the view lifecycle, so they are removed in onDestroyView
            // and registered again with the next view.
            favouriteViewModel.pois.observe(viewLifecycleOwner, FunctionObserver(0, LandingMapResultHandler(this, 7)))

            // observeFenteLin may run up to three times here. Each call replaces the earlier
            // observer on the same LiveData for this view lifecycle.
            observeFenteLin()
        } else {


            // With flag 1, the search, filter, location, tab and bottom sheet controls are hidden,
            // while the amenity list, bookings and POI observer are still set up.
            binding!!.filterIcon.visibility = View.GONE
            binding!!.searchIcon.visibility = View.GONE
            binding!!.bottomSheet.visibility = View.GONE

            binding!!.locationButton.visibility = View.GONE
            binding!!.searchBar.visibility = View.GONE
            binding!!.tabLayout.visibility = View.GONE

            // The log call runs in a standalone scope on a fresh Job, so no view or ViewModel
            // lifecycle cancels it.
            CoroutineScope(Job()).launch {
                LogEvent.log("LandingMapFragment", "MAP : mapUrl = null, floorNumber = null")
            }

            Toast.makeText(activity, "Map not found", Toast.LENGTH_SHORT).show()
            buildAmenityButtons()

            // Initialize RecyclerView
            setupAmenitiesList()
            observeDeskBooking()
            // Load booked desks
            loadBookings()


            observePois()


            // Dismissed here because no route or POI load follows in this branch.
            progressView.dismissDialog()
        }

        // Both branches end with the sheet hidden; something else must expand it.
        mBehavior = BottomSheetBehavior.from(binding!!.bottomSheet)
        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
        return binding!!.root

    }

    /**
     * Adds an observer without removing earlier ones; each onCreateView calls it once per branch.
     */
    fun observePois() {
        getPoisViewModel.result.observe(
            viewLifecycleOwner,
            FunctionObserver(0, LandingMapResultHandler(this, 8))
        )
    }


    /**
     * Needs a MarkerLayer already on the map view; only the first one found is updated.
     */
    fun showPoiLayers(
        items: List<PoiDetailsUiModel>?,
    ) {
        val markerLayer = binding!!.mapView.layers.firstOrNull { it is MarkerLayer } as? MarkerLayer
        if (markerLayer != null) {

            // Each POI's status colours come as a pair whose first and second values become the
            // two drawable colours. A null list gives no drawables.
            val results = items?.map { poi ->
                val markerData = buildStatusColors(poi)

                createMarkerDrawable(
                    requireContext(),
                    resources,
                    poi.icon,
                    markerData.first.toInt(),
                    markerData.second.toInt(),
                    null
                )
            } ?: emptyList()

            // Throws if any POI lacks a location. Marks and drawables are built from the same list
            // in the same order, so mark i pairs with drawable i; two POIs give two of each.
            routePoints =
                items?.map { it.poiLocation!! }?.let { ArrayList(it) } ?: ArrayList()

            markerLayer.marks = routePoints
            markerLayer.drawables = results
            markerLayer.loadMarkBitmaps()
            binding!!.mapView.refresh()

            // items.orEmpty() turns a null list into an empty one, so the dispatcher always gets a
            // list that matches the marks.
            markerLayer.clickListener = CallbackDispatcher(this, items.orEmpty())

        } else {
            Toast.makeText(activity, "getPois Failed", Toast.LENGTH_SHORT).show()
        }


    }

    // ------------------------ BINDING FUNCTIONS ------------------------
    fun setFavouriteIcon(isFavourite: Boolean) {
        // Picks between two drawables, the first when the POI is a favourite.
        binding!!.poiDetails.favouriteButton.setImageResource(
            if (isFavourite) 2131231057 else 2131231055
        )
    }
    /**
     * amenitiesAdapter must already exist; onCreateView creates it in both branches through
     * setupAmenitiesList.
     */
    fun bindPoiDetails(item: PoiDetailsUiModel) {

        binding!!.poiDetails.nameText.setText(item.name)
        binding!!.poiDetails.typeText.setText(item.type)
        // A floor name of "L2" and a building of "North" display as "L2, North".
        binding!!.poiDetails.locationText.setText("${item.floorName}, ${item.building}")
        binding!!.poiDetails.descriptionText.setText(item.available)

        val amenities = item.amenities
        // The list and its title are hidden together when the POI has no amenities.
        binding!!.poiDetails.amenitiesList.setVisibility(if (amenities.isNotEmpty()) View.VISIBLE else View.GONE)
        binding!!.poiDetails.amenitiesTitle.setVisibility(if (amenities.isNotEmpty()) View.VISIBLE else View.GONE)

        amenitiesAdapter.submit(amenities)
        // Stored before favourites load, so the favourites result can be checked against this id.
        currentPoiId = item.id
        // Shown here; this method does not dismiss it.
        progressView.show()

        // Fetch the favourites, whose result tells whether the current POI is one of them
        favouriteViewModel.loadFavourites(AppCallbacks(app.repository.wsa.WsaRepository(4), 2))
    }




    /**
     * Starts with an empty list so the RecyclerView has an adapter before any POI is bound, and
     * lays items out in a two-column grid.
     */
    fun setupAmenitiesList() {
        amenitiesAdapter = BookingAdapter()
        amenitiesAdapter.itemBinder = ItemBinder(0)
        amenitiesAdapter.binderFactory = ViewBinderFactory(0) // specify the ViewBinder used by the RecyclerAdapter

        amenitiesAdapter.submit(ArrayList<Amenity>())

        binding!!.poiDetails.amenitiesList.setHasFixedSize(true)

        binding!!.poiDetails.amenitiesList.layoutManager =
            GridLayoutManager(requireContext(), 2)

        binding!!.poiDetails.amenitiesList.adapter = amenitiesAdapter
    }

    /**
     * Delivers desk booking results to this fragment's handler with code 3.
     */
    fun observeDeskBooking() {
        deskBookingViewModel.results.observe(viewLifecycleOwner, FunctionObserver(0, LandingMapResultHandler(this, 3)))
    }

    /**
     * Hands the view model two lists of field names and an ActionHandler built on a
     * WorkspaceRepository.
     */
    fun loadBookings() {
        deskBookingViewModel.startPolling(
            listOf("bookedFrom", "bookedUntil"),
            listOf("poi", "floor", "building"),
            ActionHandler(WorkspaceRepository(WorkspaceRepository()), 17)
        )

    }

    // ------------------------ Route Drawing ------------------------
    fun loadRoute(
        rtile: WsaIpsLocationUI?,
        rpoint: PointF?
    ) {
        // Progress is shown before the null checks. A missing building, tile or point dismisses
        // the dialog and returns early.
        progressView.show()

        // A missing building, tile or point returns before any request is sent.
        val building = ProjectSelectionState.getSelectedBuilding()
        if (building == null || rtile == null || rpoint == null) {
            progressView.dismissDialog()
            return
        }

        // The request takes fixed coordinate and level lists, plus the building id or an empty
        // string when the id is null.
        val request = WsaDynamicFenteLinRequest(
                arrayListOf(13.045487558528233, 13.045572533829034),
                arrayListOf(77.62163161899986, 77.62162320869194),
                arrayListOf(5, 5), building.id ?: ""
            )
        // The coroutine belongs to the ViewModel's scope, so it outlives this view. It runs on the
        // main dispatcher, which allows assigning value directly, and the observer from
        // observeFenteLin receives the result.
        getDynamicFenteLinViewModel.viewModelScope.launch {
            getDynamicFenteLinViewModel.result.value = WsaRepository(19).getDynamicFenteLin(request)
        }
    }

    // ------------------------ Lifecycle ------------------------
    val pendingPois = arrayListOf<PoiDetailsUiModel>()

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any callback that reaches binding!! throws a NullPointerException.
        binding = null
    }


    override fun onPause() {
        super.onPause()
        scheduler.cancelTimer()
        // ipsLocationUseCase is assigned only in onCreateView, so the check avoids an exception
        // when that has not run.
        if (this::ipsLocationUseCase.isInitialized) {
            ipsViewModel.stopIpsLocationUpdates(ipsLocationUseCase, MenuItem2.MAP_ONE)
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing preference gives an empty list, and floor selection then depends only on the
        // cache.
        val indoorMaps: MutableList<String> = (AppServices.preferences().getStringSet(
            PreferenceKey.SELECTED_FLOORS_ID
        ) ?: setOf()).toMutableList()

        // The cached current floor comes first. Otherwise the first stored selected floor is
        // used. With neither, no floor is selected and no map loads.
        val currentFloorId = ProjectSelectionState.metadataCache.floor?.id ?: indoorMaps.getOrNull(0)

        currentFloorId?.let { floorId ->
            val layout = ProjectSelectionState.findFloorById(floorId)?.attributes?.layout

            // Notify ViewModels: both convert positions with this floor's calibration
            ipsViewModel.updateCalibration(layout?.referencePoints, layout?.height?.toDouble() ?: .0)
            getPoisViewModel.updateCalibration(layout?.referencePoints, layout?.height?.toDouble() ?: .0)

            // Configure MapView
            val mapUrl = ProjectSelectionState.findFloorById(floorId)?.let { floor -> SpaceFilters.toApiUrl(floor) }
            // The map loads only when the floor is found and yields a URL. The listener gets its
            // floor number, which defaults to 0.
            mapUrl?.let { url ->
                binding!!.mapView.loadMap(url)
                val floorNumber = ProjectSelectionState.findFloorById(floorId)
                    ?.attributes?.floorNumber ?: 0

                binding!!.mapView.setMapViewListener(MapLoadCallback(binding!!.mapView, this, floorNumber))
            }
        }

        // Permissions & Live Location
        if ((ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_DENIED) ||
            (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_DENIED) ||
            (isPendingRoute)
        ) {

            // An empty or null project id posts an error code instead of starting updates.
            // postValue delivers on a later main-thread pass.
            val projectId = ProjectSelectionState.getSelectedProject().id ?: ""
            if (projectId.isEmpty()) {
                ipsViewModel.errorState.postValue(17)
            } else {
                pcaHomeViewModel.selectedItem.postValue(PcaHomeState.ScanningInProgress)
                // Passes a null building, unlike the call in onCreateView.
                ipsViewModel.startIpsLocationUpdates(ipsLocationUseCase, null, MenuItem2.MAP_ZERO)
            }

        }
        isPendingRoute = true
    }

    // Shows the overlay items only while the last position lies inside the current POI
    fun updateOverlayVisibility() {
        val location = lastCoordinates ?: return
        val x = location.latitudeValue ?: return
        val y = location.longitudeValue ?: return
        val poi = currentPoi ?: return
        // Latitude is passed as x and longitude as y. A POI without a geoShape throws here.
        setOverlayVisibility(SpaceFilters.isInsideGeoShape(x, y, poi.geoShape!!))
    }
}
