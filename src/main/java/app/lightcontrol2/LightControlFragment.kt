package app.lightcontrol2

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.maplibrary.MapView
import com.rensabex.li.interactworkspace.pcahome.model.WsaLightControlArea
import app.binding.MapBinding
import app.progress.ProgressDialogHelper
import app.location.IpsViewModel
import app.location.PoiLayoutUseCase
import app.location3.IpsLocationTimer
import logging.LogEvent
import app.mapdata.MapDataSource
import app.poi.PoiLayoutRepository
import app.positioning2.BribeLorController
import continuation.WsaRepository
import app.callbacks.FunctionObserver
import app.analytics.MenuItem2 as MenuItem
import app.projectselection2.ProjectSelectionState
import app.lightcontrol.ButtonListAdapter
import app.lightcontrol.NestedListAdapter
import viewmodels.MapLayoutViewModel
import location2.IpsLocationRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LightControlFragment : IpsMapFragment() {
    var binding: MapBinding? = null

    private val poller = IpsLocationTimer()

    private lateinit var ipsLocationUseCase: BribeLorController
    var progressView: ProgressDialogHelper? =  null
    private lateinit var lightControlViewModel: MapLayoutViewModel
    lateinit var lightControlAreas: ArrayList<WsaLightControlArea>
    var selectedIndex: Int = -1
    var label: String? = null
    lateinit var lightControlListAdapters:ArrayList<ButtonListAdapter>
    var selectedPosition: Int = 0

    private val pageChangeListener = LightControlPageListener(this)

    var filteredMeetings : ArrayList<Parcelable> = arrayListOf()

    private var dataSource: MapDataSource? = null

    override fun onPause() {
        super.onPause()
        // Logging runs on a fresh scope that is not bound to the lifecycle, so it is never
        // cancelled when the fragment goes away.
        CoroutineScope(Job()).launch {
            LogEvent("LightControlFragment", "stopIpsPolling Called")
        }
        // The poller is cancelled before location updates stop, so no poll fires against a stopped
        // controller.
        poller.cancelTimer()
        viewModel.stopIpsLocationUpdates(ipsLocationUseCase, MenuItem.LIGHT_CONTROL_ONE)
    }

    override fun onResume() {
        super.onResume()
        CoroutineScope(Job()).launch {
            LogEvent("LightControlFragment", "startIpsPolling Called")
        }
        // Starting uses LIGHT_CONTROL_ZERO while onPause stops with LIGHT_CONTROL_ONE, so the menu
        // item passed differs between start and stop.
        viewModel.startIpsLocationUpdates(ipsLocationUseCase, building?:ProjectSelectionState.getSelectedBuilding(), MenuItem.LIGHT_CONTROL_ZERO)
        (binding!!.contentView as MapView).resume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MapBinding.inflate(inflater, container, false)
        // Falls back to the home page when the launching intent has no FROM_PAGE extra; a value of
        // another type fails the cast.
        page =  (activity?.intent?.getSerializableExtra("FROM_PAGE") ?: EntryPage.HOME_PAGE) as EntryPage
        // An empty list here means clicks take the plain map path instead of the filtered meeting
        // path.
        filteredMeetings = activity?.intent?.getParcelableArrayListExtra("EXTRA_FILTERED_MEETING_DATA") ?: arrayListOf<Parcelable>()
        progressView= ProgressDialogHelper(WeakReference(activity))

        viewModel = ViewModelProvider(this)[IpsViewModel::class.java]
        initMap((binding!!.contentView as MapView))
        val highLightTabTitle = ProjectSelectionState.getHighlightColor()
        (binding!!.footerView as TabLayout).setSelectedTabIndicatorColor(highLightTabTitle)
        setUpTabs(ProjectSelectionState.getFloorCache())
        lightControlViewModel = ViewModelProvider(this)[MapLayoutViewModel::class.java]

        // The controller is created in onCreateView, so onResume and onPause rely on the view
        // having been created at least once before they use it.
        ipsLocationUseCase = BribeLorController(IpsLocationRepository(WsaRepository(ProjectSelectionState.getIpsConfig())))
        // FunctionObserver with viewLifecycleOwner stops delivery after onDestroyView, when
        // binding becomes null and the casts on binding would fail.
        lightControlViewModel.layoutResult.observe(viewLifecycleOwner, FunctionObserver(1){lightControlUiState->
             onLightControlUiStateChanged(lightControlUiState)
        })
        viewModel.buildingState.observe(viewLifecycleOwner, FunctionObserver(1){buildingUiState->
            onBuildingStateChanged(buildingUiState)
        })

        viewModel.detectionState.observe(viewLifecycleOwner, FunctionObserver(1){detectionUiState->
            updatePositionCount(detectionUiState)
        })

        viewModel.locationState.observe(viewLifecycleOwner, FunctionObserver(1){locationUiState->
            updateLocation(locationUiState)
        })

        viewModel.floorState.observe(viewLifecycleOwner, FunctionObserver(1){floorUiState->
            onFloorStateChanged(floorUiState)
        })
        return binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun search(poi: String, arId: String, simpleID: String) {
        label = arId
        // The repository and use case are built again for every search, with fixed numeric
        // arguments.
        val poiLayoutUseCase = PoiLayoutUseCase(PoiLayoutRepository(WsaRepository(13), 15), 12)
        lightControlViewModel.viewModelScope.launch {
            lightControlViewModel.loadPoiLayout(poiLayoutUseCase, poi, arId, simpleID)
        }
    }

    private fun setUpTabs(cachedFloors: ArrayList<WsaLightControlArea>) {
        lightControlAreas = cachedFloors
        val message = "setUpTabs $cachedFloors"
        CoroutineScope(Job()).launch {
            LogEvent("LightControlFragment", message)
        }
        (binding?.closeButton as TextView).visibility = View.GONE
        (binding?.titleView  as TextView).visibility = View.GONE
        (binding?.actionButton  as TextView).visibility = View.VISIBLE
        (binding?.headerView  as RelativeLayout).visibility = View.VISIBLE
        (binding?.mapView  as TextView).visibility = View.GONE
        (binding?.footerView  as TabLayout).visibility = View.VISIBLE
        (binding?.pagerView  as ViewPager2).visibility = View.VISIBLE
        val viewPager: ViewPager2 = (binding?.pagerView  as ViewPager2)

        val categoriesData = cachedFloors.map { it.presets.map { presets -> presets.name } }

        // There is one list adapter per cached area, and each adapter's index equals that area's
        // position, so tab, page and adapter indices all match.
        lightControlListAdapters =  ArrayList(cachedFloors.indices.map { well ->
            ButtonListAdapter(
                requireActivity(),
                categoriesData[well],
                ListItemClickListener { position, screenSelectedItem, _->
                    val selectedIndex: Int = ProjectSelectionState.currentFLcntrlCate
                    // The category index comes from shared state, not from this adapter's own
                    // index, so a click is resolved against whichever category is current at tap
                    // time. The item index is taken from the category's AR item list when the
                    // tapped label is in it; otherwise the adapter position is used as is.
                    if (ProjectSelectionState.getLcCategoryToLcItemsArMap().isNotEmpty() && ProjectSelectionState.getLcCategoryToLcItemsArMap().containsKey(cachedFloors[selectedIndex].arIdentifier)
                    ) {
                        val itemList: ArrayList<String>? = ProjectSelectionState.getLcCategoryToLcItemsArMap()[cachedFloors[selectedIndex].arIdentifier]
                        if (itemList != null && itemList.isNotEmpty() && itemList.contains(screenSelectedItem)) {
                            ProjectSelectionState.currentFLcntrlItem = itemList.indexOf(screenSelectedItem)
                        } else {
                            ProjectSelectionState.currentFLcntrlItem = position
                        }
                    } else {
                        ProjectSelectionState.currentFLcntrlItem = position
                    }
                    // The zone is looked up by list position, so this assumes the zones of the
                    // selected area line up with the preset names shown in the list; a position
                    // past the end of zones throws.
                    lightControlViewModel.lightControl3(cachedFloors[selectedIndex].zones[position].presets)
                    // With no filtered meetings the normal map screen opens. With filtered
                    // meetings but no current filtered meeting, nothing is started after the
                    // preset is applied.
                    if(filteredMeetings.isEmpty()){
                        startActivityWithSource(cachedFloors, selectedIndex, position)
                    }else if(filteredMeetings.isNotEmpty() && ProjectSelectionState.currentFilteredMeeting.isNotEmpty()){
                        // The filtered map gets the item index resolved above, not the raw
                        // position, so it can differ from selectedPosition when the AR item list
                        // reorders items.
                        selectedPosition = position
                        val mapPage = Intent(activity, MapFilteredActivity::class.java)
                        mapPage.putExtra("EXTRA_FILTERED_MEETING_DATA", filteredMeetings)
                        mapPage.putExtra("LIGHT_CONTROL_AREA_LIST", ProjectSelectionState.getFloorCache())
                        mapPage.putExtra("LIGHT_CONTROL_INDEX", ProjectSelectionState.currentFLcntrlCate)
                        mapPage.putExtra("LIGHT_CONTROL_PRESET_INDEX", ProjectSelectionState.currentFLcntrlItem)
                        mapPage.putExtra(ProjectSelectionState.SELECTED_BUILDING_KEY, ProjectSelectionState.getSelectedBuilding())
                        mapPage.putExtra("FROM_PAGE", MenuItem.LIGHT_CONTROL_ONE)
                        mapPage.putExtra("zone",ProjectSelectionState.getZoneCache())
                        startActivity(mapPage)
                    }

                }, index = well)

        })

        viewPager.adapter = NestedListAdapter(requireActivity(), cachedFloors.size, lightControlListAdapters)
        TabLayoutMediator(binding?.footerView as  (TabLayout), viewPager,
            ControlAreaTabConfigurator(cachedFloors, 0)
        ).attach()

        // Ensure only one listener is registered to avoid multiple invocations
        viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        viewPager.registerOnPageChangeCallback(pageChangeListener)

        // With no areas, the tabs and pager are hidden and only the close button shows. With one
        // area, the tab strip is replaced by a plain title showing that area's name.
        if (cachedFloors.isEmpty()) {
            (binding?.actionButton  as TextView).visibility = View.GONE
            (binding?.headerView  as RelativeLayout).visibility = View.GONE
            (binding?.pagerView  as ViewPager2).visibility = View.GONE
            (binding?.closeButton as TextView).visibility = View.VISIBLE
        }else if(cachedFloors.size == 1){
            val categoryName = cachedFloors[0].name
            (binding?.footerView  as TabLayout).visibility = View.GONE
            (binding?.mapView  as TextView).visibility = View.VISIBLE
            (binding?.mapView  as TextView).text = categoryName
        }
    }

    private fun startActivityWithSource(cachedFloors: ArrayList<WsaLightControlArea>, selectedCate: Int, selectedIndex: Int) {
        // The source check runs only while the activity is present. A null result means either the
        // check passed or there was no activity, and both cases go on to start MapActivity.
        val errorMessage = WeakReference(requireActivity() as BaseActivity).get()?.let {
            UtilityCheckers.waitWhileSourceCheck(
                it, cachedFloors
            )
        }
        if (errorMessage == null) {
            val intent = Intent(activity, MapActivity::class.java)
            // The fragment's building is copied into shared state first so that the extra below
            // and the next screen see the same building.
            ProjectSelectionState.selectedBuilding = building
            intent.putExtra(ProjectSelectionState.SELECTED_BUILDING_KEY, ProjectSelectionState.getSelectedBuilding())
            intent.putExtra("FROM_PAGE", MenuItem.LIGHT_CONTROL_ONE)
            intent.putExtra("LIGHT_CONTROL_AREA_LIST", ProjectSelectionState.getFloorCache())
            intent.putExtra("LIGHT_CONTROL_INDEX", selectedCate)
            intent.putExtra("LIGHT_CONTROL_PRESET_INDEX", selectedIndex)
            startActivity(intent)
        } else {
            getActivity()?.let { WeakReference(it as BaseActivity) .get()?.showAppAlertDialog(it, errorMessage, false) }
        }
    }

    private fun onBuildingStateChanged(state: BuildingUiState) {
        when (state) {
            is BuildingUiState.Stop -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "Stop.")
                }
            }
            is BuildingUiState.Success -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "Success.")
                }
            }
            is BuildingUiState.Start -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "Started.")
                }
            }
            is BuildingUiState.SuccessResult -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "dataSource.")
                }
                // The data source is kept only from SuccessResult; the other building states are
                // just logged.
                dataSource = state.dataSource
            }
        }
    }

    private fun updateLocation(locationUiState: LocationUiState) {
        when (locationUiState) {
            is LocationUiState.Success<*> -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "LocationUiState.Success updated: " + locationUiState.location.coordinate?.xy?.x +
                            " " + locationUiState.location.coordinate?.xy?.y)
                }
                updateLocation(locationUiState.location)
            }

            is LocationUiState.Error<*> -> {
                updateOverlay(locationUiState.message)
            }

            is LocationUiState.Start<*> -> {
                progressView?.showProgress(resources.getString(R.string.ips_location))
            }

            is LocationUiState.Stop<*> -> {
                progressView?.dismissProgress()
            }
        }
    }

    private fun updatePositionCount(detectionUiState: DetectionUiState) {
        when (detectionUiState) {
            is DetectionUiState.Success -> {
                updateOverlay("Detected positions: ${detectionUiState.positionCount}")
            }

            is DetectionUiState.Error -> {
                updateOverlay(detectionUiState.message)
            }

            is DetectionUiState.Start -> {
                progressView?.showProgress(resources.getString(R.string.ips_position))
            }

            is DetectionUiState.Stop -> {
                progressView?.dismissProgress()
            }
        }
    }

    private fun onFloorStateChanged(floorsUIState: FloorUiState?) {
        when (floorsUIState) {
            is FloorUiState.Success<*> -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "FloorUiState.Success.")
                }
            }
            is FloorUiState.SuccessResult<*> -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "FloorUiState.SuccessResult.")
                }
            }
            is FloorUiState.Error<*> -> {
                updateOverlay(floorsUIState.message)
            }
            is FloorUiState.Start<*> -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "FloorUiState.Start.")
                }
            }
            is FloorUiState.Stop<*> -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "FloorUiState.Stop.")
                }
            }
            null -> {
                CoroutineScope(Job()).launch {
                    LogEvent(javaClass.simpleName, "FloorUiState.Null.")
                }
            }
        }
    }

    private fun onLightControlUiStateChanged(lightControlUiState: MapLayoutUiState) {
        when (lightControlUiState) {
            is MapLayoutUiState.Success -> {
                progressView?.dismissProgress()
            }
            is MapLayoutUiState.Start -> {
                progressView?.showProgress(resources.getString(R.string.ips_lightControl))
            }
            is MapLayoutUiState.Error -> {
                progressView?.dismissProgress()
                updateOverlay(lightControlUiState.message)
            }
            is MapLayoutUiState.SuccessResult -> {
                val poiModel = lightControlUiState.poi
                // Only the first point of interest in the result is used; an empty result does
                // nothing and leaves the progress state as the view model left it.
                if (!poiModel.pointOfInterests.isEmpty()) {
                    val pointOfInterest = poiModel.pointOfInterests[0]
                    // label holds the arId passed to search, and it is compared against the AR
                    // item names here; with no earlier search it is matched as an empty string.
                    val simpleId: String = label?:""
                    val selectedIndex: Int = ProjectSelectionState.currentFLcntrlCate
                    // Unlike the click path, an unmatched simple ID falls back to item 0 instead
                    // of a list position, because a search result has no tapped row.
                    if (ProjectSelectionState.getLcCategoryToLcItemsArMap().isNotEmpty() && ProjectSelectionState.getLcCategoryToLcItemsArMap().containsKey(ProjectSelectionState.getFloorCache().get(selectedIndex).arIdentifier)) {
                        val itemList: ArrayList<String>? =
                            ProjectSelectionState.getLcCategoryToLcItemsArMap()[ProjectSelectionState.getFloorCache().get(selectedIndex).arIdentifier]
                        if (itemList != null && itemList.contains(simpleId)) {
                            ProjectSelectionState.currentFLcntrlItem = itemList.indexOf(simpleId)
                        } else {
                            ProjectSelectionState.currentFLcntrlItem = 0
                        }

                    } else {
                        ProjectSelectionState.currentFLcntrlItem = 0
                    }
                    // Point of interest handling and navigation only happen once map content has
                    // loaded; a false result drops this search result silently.
                    if (PoiHandler.loadMapContent(this@LightControlFragment, binding?.contentView  as MapView)) {
                        PoiHandler.handlePoi(this@LightControlFragment, pointOfInterest)
                        // currentFloorIndex becomes -1 when the area of the point of interest is
                        // not in the floor cache; that value is passed on to
                        // startActivityWithSource as the category index.
                        val selectedIndex: Int = ProjectSelectionState.getFloorCache().indexOf(pointOfInterest.wsa.area)
                        ProjectSelectionState.currentFloorIndex = selectedIndex
                        if (filteredMeetings.isEmpty()) {
                            val selectedCate: Int = ProjectSelectionState.currentFLcntrlCate
                            // The area is only opened when the result lies in the category being
                            // shown; a result in another area only shows a toast.
                            if (ProjectSelectionState.getFloorCache().get(selectedCate).name.contentEquals(
                                    pointOfInterest.wsa.area.name)) {
                                startActivityWithSource(ProjectSelectionState.getFloorCache(), selectedIndex, ProjectSelectionState.currentFLcntrlItem)
                            } else {
                                Toast.makeText(
                                    activity,
                                    getString(R.string.light_message_filtered_area),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (filteredMeetings.isNotEmpty() && ProjectSelectionState.currentFilteredMeeting.isNotEmpty()) {
                            val mapPage = Intent(activity, MapFilteredActivity::class.java)
                            mapPage.putExtra("EXTRA_FILTERED_MEETING_DATA", filteredMeetings)
                            mapPage.putExtra("LIGHT_CONTROL_AREA_LIST", ProjectSelectionState.getFloorCache())
                            mapPage.putExtra(
                                "LIGHT_CONTROL_INDEX",
                                ProjectSelectionState.currentFLcntrlCate
                            )
                            mapPage.putExtra(
                                "LIGHT_CONTROL_PRESET_INDEX",
                                ProjectSelectionState.currentFLcntrlItem
                            )
                            mapPage.putExtra(
                                ProjectSelectionState.SELECTED_BUILDING_KEY,
                                ProjectSelectionState.getSelectedBuilding()
                            )
                            mapPage.putExtra("FROM_PAGE", MenuItem.LIGHT_CONTROL_ONE)
                            startActivity(mapPage)
                        }

                    }
                }
            }
        }
    }

    companion object{
        /**
         * This static entry point lets callers outside the class run the private search on a given
         * fragment instance.
         */
        fun search(view: LightControlFragment, poi: String, arId: String, simpleID: String) {
            view.search(poi, arId, simpleID)
        }
    }
}
