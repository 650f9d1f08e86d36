/*
 * Shows the user's favourite places as a list, fetching them again each time the screen resumes
 * and mapping a chosen favourite to a details model. onViewCreated gets the view models, builds
 * the list adapter and registers observers. The responses to the loads are passed to
 * FavoriteResultHandler instances, and list items send user actions to FavoriteActionHandler
 * instances, each given this fragment and an index. floorList, poiUuids and favoriteItems are
 * shared state that createPoiDetailsUiModel and refreshFavorites read. lateinit fields set in
 * onViewCreated must exist before onResume runs, which the fragment lifecycle ensures.
 */
package com.rensabex.li.interactworkspace.home.ui.fragment.favourite

import app.adapter.BookingAdapter
import app.analytics.EventDetails
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.repository.wsa.WsaRepository
import app.favorites.ui.FavoriteItemBinder
import app.ui.DeskBookingViewModel
import app.ui.ProjectViewModel
import app.ui.UtilizationViewModel
import app.callbacks.FunctionObserver
import app.poi.catalog.PoiCategory
import app.poi.catalog.PoiIcon
import app.poi.catalog.PoiType
import app.poi.catalog.PoiTypeTable
import app.adapter.ViewBinderFactory
import com.rensabex.li.interactworkspace.WSAApplication
import app.binding.ContentBinding
import app.poi.model3.AmenitiesItem
import app.poi.model3.PoiDetailsUiModel
import favourite.callbacks.FavoriteActionHandler
import favourite.callbacks.FavoriteActivityResultCallback
import favourite.callbacks.FavoriteClickListener
import favourite.callbacks.FavoriteItemClickListener
import favourite.callbacks.FavoriteResultHandler
import app.favourites4.FavouriteViewModel
import app.favourites.FavoriteItem
import app.meetingroom3.AddMeetingRoomViewModel
import app.poi.model.WsaPoisDetailsModel
import app.progress.ProgressDialogHelper
import app.location.AppCallbacks
import app.projectselection2.ProjectSelectionState
import tracking.AnalyticsTracker
import app.floor.FilterViewModel
import app.floor.FloorCalibrationViewModel
import java.lang.ref.WeakReference
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class FavoriteFragment : Fragment() {

    lateinit var favouriteViewModel: FavouriteViewModel

    /**
     * Holds the inflated views only between onCreateView and onDestroyView. Each binding!! access
     * outside that window throws.
     */
    var binding: ContentBinding? = null

    lateinit var getPoisDetailsViewModel: FilterViewModel
    lateinit var meetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var getDeskBookingViewModel: DeskBookingViewModel
    lateinit var postDeskBookingViewModel: UtilizationViewModel
    lateinit var filterAvailableDeskViewModel: ProjectViewModel
    lateinit var geoReferenceViewModel: FloorCalibrationViewModel
    /**
     * Backing list for the adapter. onResume clears it, and refreshFavorites edits its items in
     * place.
     */
    var favoriteItems: ArrayList<FavoriteItem> = arrayListOf()
    lateinit var favoriteItemBaseAdapter: BookingAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: LinearLayout
    var lastQuery: String? = null
    /**
     * Filled outside this file. refreshFavorites only reads poiUuids, sending it with the
     * desk-availability request.
     */
    val selectedDesks: ArrayList<String> = ArrayList()
    val poiUuids: ArrayList<String> = ArrayList()
    val today: LocalDate = LocalDate.now()
    /**
     * Source for createPoiDetailsUiModel. While it is null, that method returns null for every
     * item.
     */
    var floorList: WsaPoisDetailsModel? = null
    lateinit var progressView: ProgressDialogHelper
    var isEmptyState = false
    var requestedPosition = -1
    var favoritePois: String = ""

    /**
     * All three launchers are property initializers, so they register before the fragment is
     * created, as the Activity Result API requires. They share one callback class, told apart by
     * the index 0, 1 or 2.
     */
    val directionsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FavoriteActivityResultCallback(this, 0)
    )
    val poiDetailsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FavoriteActivityResultCallback(this, 1)
    )
    val thirdResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        FavoriteActivityResultCallback(this, 2)
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        ContentBinding.inflate(inflater, container, false).also { binding = it }
        return binding!!.root
    }

    /**
     * Runs on every return to the screen, so the list is always rebuilt from a fresh load rather
     * than reused.
     */
    override fun onResume() {
        super.onResume()
        // The flag is reset before the header text is chosen, so the second string resource is the
        // one shown here.
        isEmptyState = false
        (binding!!.header as TextView).text = if (isEmptyState) {
            getString(2132017325)
        } else {
            getString(2132017327)
        }
        // Clears the list and pushes the empty list to the adapter before the load, so old rows
        // are not shown while the progress dialog is up.
        favoriteItems.clear()
        favoriteItemBaseAdapter.setItems(favoriteItems)
        progressView.showSafely()
        // The result comes back through the favourites observer registered in onViewCreated, not
        // as a return value.
        favouriteViewModel.loadFavourites(
            AppCallbacks(
                WsaRepository(
                    WsaRepository(22), 4
                ), 2
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog helper is dismissed before the binding is cleared, as the views are going
        // away.
        progressView.dismissDialog()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.initialize()
        WSAApplication.trackEvent(EventDetails("Favorite Tab Clicked", null))
        // ViewModelProvider(this) scopes each view model to this fragment, so they outlive view
        // recreation and keep their data.
        favouriteViewModel = ViewModelProvider(this)[FavouriteViewModel::class.java]
        getPoisDetailsViewModel = ViewModelProvider(this)[FilterViewModel::class.java]
        meetingRoomViewModel = ViewModelProvider(this)[AddMeetingRoomViewModel::class.java]
        getDeskBookingViewModel = ViewModelProvider(this)[DeskBookingViewModel::class.java]
        postDeskBookingViewModel = ViewModelProvider(this)[UtilizationViewModel::class.java]
        filterAvailableDeskViewModel = ViewModelProvider(this)[ProjectViewModel::class.java]
        geoReferenceViewModel = ViewModelProvider(this)[FloorCalibrationViewModel::class.java]
        val highlightColor = ProjectSelectionState.getHighlightColor()
        (binding!!.content as ImageView).setColorFilter(highlightColor)
        // Sets the status bar colour, and turning off light status bars below makes the system
        // draw light icons on it.
        activity?.window?.statusBarColor = ContextCompat.getColor(requireActivity(), 2131099786)
        val window = requireActivity().window
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        favoriteItemBaseAdapter = BookingAdapter()
        progressView = ProgressDialogHelper(WeakReference(activity))
        recyclerView = binding!!.footer as RecyclerView
        emptyView = binding!!.container
        emptyView.visibility = View.GONE
        // This second adapter replaces the one made above, and it is the one the RecyclerView
        // uses.
        val favoriteAdapter = BookingAdapter()
        favoriteItemBaseAdapter = favoriteAdapter
        favoriteAdapter.viewBinderFactory = ViewBinderFactory(1)
        // The binder gets three action handlers, indexes 0 to 2, and a click listener, all backed
        // by this fragment, so row events call back into it.
        favoriteAdapter.viewBinder = FavoriteItemBinder(
            FavoriteActionHandler(this, 0),
            FavoriteActionHandler(this, 1),
            FavoriteActionHandler(this, 2),
            FavoriteItemClickListener(this),
            requireContext()
        )
        favoriteAdapter.setItems(ArrayList<FavoriteItem>())
        recyclerView.apply {
            // Fixed size lets RecyclerView skip re-measuring itself when the item count changes.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = favoriteItemBaseAdapter
        }
        binding!!.header.setOnClickListener(FavoriteClickListener(this, 2))

        // Every observer is tied to viewLifecycleOwner, so it is removed in step with
        // onDestroyView clearing the binding. Each is wrapped in a FunctionObserver with a
        // FavoriteResultHandler index, which selects the handling.
        favouriteViewModel.favourites.observe(
            viewLifecycleOwner,
            FunctionObserver(12, FavoriteResultHandler(this, 5))
        )
        getPoisDetailsViewModel.results.observe(
            viewLifecycleOwner,
            FunctionObserver(12, FavoriteResultHandler(this, 1))
        )
        meetingRoomViewModel.buildingsFlow.observe(
            viewLifecycleOwner,
            FunctionObserver(12, FavoriteResultHandler(this, 4))
        )
        favouriteViewModel.pois.observe(
            viewLifecycleOwner,
            FunctionObserver(12, FavoriteResultHandler(this, 0))
        )
        filterAvailableDeskViewModel.results.observe(
            viewLifecycleOwner,
            FunctionObserver(12, FavoriteResultHandler(this, 2))
        )
        postDeskBookingViewModel.events.observe(
            viewLifecycleOwner,
            FunctionObserver(12, FavoriteResultHandler(this, 3))
        )
        getDeskBookingViewModel.results.observe(
            viewLifecycleOwner,
            FunctionObserver(12, FavoriteResultHandler(this, 6))
        )
    }

    /**
     * Builds the details model for one favourite by matching its poiUuid against the ids in
     * floorList. It returns null when floorList is unset or no POI matches, and otherwise fills
     * missing text with "", capacity with 0 and bookable with false.
     */
    fun createPoiDetailsUiModel(item: FavoriteItem): PoiDetailsUiModel? {
        // Fails early when the view model has not been set up yet
        getPoisDetailsViewModel
        val wsaPoisDetailsData = floorList?.data?.find { it.id == item.poiUuid }
        val geoReference = geoReferenceViewModel
        return wsaPoisDetailsData?.let { poi ->
            val floorUuid = item.floorUuid
            // Building and site names stay null when the item has no floorUuid, and then become ""
            // in the model.
            val buildingName = floorUuid?.let { ProjectSelectionState.findBuildingByFloorId(it) }
                ?.attributes?.name
            val siteName = floorUuid?.let { ProjectSelectionState.findSiteByFloorId(it) }
                ?.attributes?.name
            val floor = ProjectSelectionState.findFloorById(floorUuid)
            // Calibration is set from this floor before geoToPointF is called below on the same
            // view model, so the location uses this floor's reference points and height. With no
            // floor, an empty list and 0.0 are passed.
            geoReference.updateCalibration(
                floor?.attributes?.layout?.referencePoints ?: ArrayList(),
                floor?.attributes?.layout?.height?.toDouble() ?: 0.0
            )
            val attributes = poi.attributes
            PoiDetailsUiModel(
                icon = PoiTypeTable.types[PoiType.findAreaTypeByName(attributes?.poiTypeCode)]?.icon?.iconRes
                    ?: PoiIcon.DEFAULT.iconRes,
                name = attributes?.name ?: "",
                type = attributes?.poiTypeName ?: "",
                available = item.availabilityString ?: "",
                amenities = if (attributes != null) {
                    // Codes and names are read by the uuid's index, so amenityTypeCodes and
                    // amenityTypeNames must be at least as long as amenityTypeUuids. For example,
                    // uuid 2 takes code 2 and name 2, and a shorter list throws.
                    ArrayList(attributes.amenityTypeUuids.mapIndexed { index, uuid ->
                        AmenitiesItem(
                            icon = (PoiTypeTable.types[PoiType.fromValue(attributes.amenityTypeCodes[index] as String?)]?.icon ?: PoiIcon.DEFAULT).iconRes,
                            name = (attributes.amenityTypeNames[index] ?: "") as String,
                            id = uuid as String
                        )
                    })
                } else {
                    ArrayList()
                },
                site = siteName ?: "",
                building = buildingName ?: "",
                poiLocation = geoReference.geoToPointF(attributes?.geoshape ?: ""),
                id = poi.id ?: "",
                poiType = PoiType.findAreaTypeByName(attributes?.poiTypeCode),
                poiCategory = PoiCategory.findAreaTypeByValue(attributes?.poiTypeCategoryCode),
                occupancyStatus = item.availabilityString,
                geoShape = attributes?.geoshape ?: "",
                emailID = attributes?.email ?: "",
                capacity = attributes?.capacity ?: 0,
                neighbourhood = attributes?.neighbourhood,
                bookable = attributes?.bookable ?: false,
                floorUuid = floorUuid,
                floorName = floor?.attributes?.name,
                floorUrl = floor?.attributes?.layout?.url,
                floorNumber = floor?.attributes?.floorNumber,
                floorHeight = floor?.attributes?.layout?.height,
                floorReferencePoints = floor?.attributes?.layout?.referencePoints,
                utilization = null,
                iconLink = null
            )
        }
    }

    /**
     * With isDesk set, it asks for desk availability at the current moment. Otherwise it hides the
     * desk option on desk items and republishes the list.
     */
    fun refreshFavorites(isDesk: Boolean) {
        if (isDesk) {
            // The pattern gives a UTC timestamp with milliseconds and a literal Z suffix, the form
            // sent as the query time.
            val now = ZonedDateTime.now(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
            filterAvailableDeskViewModel.loadAvailableDesks(now, poiUuids)
        } else {
            // The lambda sets the flag on the items themselves, so favoriteItems is changed, and
            // the mapped list is not used.
            favoriteItems.map {
                if (it.poiCategoryCode == "desk") it.showDeskOption = false
                it
            }
            // Passes a copy, so later changes to favoriteItems do not alter the list the adapter
            // holds.
            favoriteItemBaseAdapter.setItems(favoriteItems.toMutableList())
        }
    }

    /**
     * The empty view and the header-plus-list are shown in opposite states, so exactly one of the
     * two shows.
     */
    fun showEmptyState(isEmptyState: Boolean) {
        if (isEmptyState) {
            emptyView.visibility = View.VISIBLE
            binding!!.header.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            binding!!.header.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        }
    }
}
