/*
 * Shows a building's light-control areas as tabs over a ViewPager2 and runs indoor location
 * updates while the fragment is visible. onCreateView inflates the binding and reads the entry
 * page and filtered meetings from the activity intent. It then creates the view models, builds the
 * tabs from the cached floor areas, and observes five LiveData streams, each through a
 * LightControlCallback with its own index. onResume starts location updates and resumes the map,
 * while onPause and stopTracking cancel the poller and stop updates. search stores a label and
 * loads a POI into the layout view model, whose layoutResult observer receives the outcome.
 */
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
import app.location.AppCallbacks
import app.location3.IpsLocationTimer
import logging.LogEvent
import location.IpsLocation
import viewmodels.loadPoi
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
    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it holds a value only
     * while the view exists.
     */
    var binding: MapBinding? = null

    /**
     * Cancelled on pause and by stopTracking.
     */
    val poller = IpsLocationTimer()

    /**
     * Built in onCreateView, so onResume, onPause and stopTracking rely on onCreateView having run
     * first.
     */
    lateinit var ipsLocationUseCase: BribeLorController
    var progressView: ProgressDialogHelper? =  null
    private lateinit var lightControlViewModel: MapLayoutViewModel
    /**
     * Replaced on every setUpTabs call with the areas the tabs were built from.
     */
    lateinit var lightControlAreas: ArrayList<WsaLightControlArea>
    /**
     * Starts at -1, which is below any valid list index.
     */
    var selectedIndex: Int = -1
    /**
     * Holds the arId from the latest search call.
     */
    var label: String? = null
    lateinit var lightControlListAdapters:ArrayList<ButtonListAdapter>
    var selectedPosition: Int = 0

    /**
     * A single instance is kept so that setUpTabs can unregister and register the same object.
     */
    private val pageChangeListener = LightControlPageListener(this)

    /**
     * Overwritten in onCreateView from the intent extra, or with an empty list when the extra or
     * the activity is absent.
     */
    var filteredMeetings : ArrayList<Parcelable> = arrayListOf()

    var dataSource: IpsLocation? = null

    /** Stops the position updates, as onPause does (WorkspaceActionHandler kind 1, on an invalid area). */
    fun stopTracking() {
        poller.cancelTimer()
        viewModel.stopIpsLocationUpdates(ipsLocationUseCase, MenuItem.LIGHT_CONTROL_ONE)
    }

    override fun onPause() {
        super.onPause()
        // Logging runs in a new scope with its own Job, so it neither blocks onPause nor ties
        // itself to the fragment's lifecycle.
        CoroutineScope(Job()).launch {
            LogEvent("LightControlFragment", "stopIpsPolling Called")
        }
        poller.cancelTimer()
        viewModel.stopIpsLocationUpdates(ipsLocationUseCase, MenuItem.LIGHT_CONTROL_ONE)
    }

    override fun onResume() {
        super.onResume()
        CoroutineScope(Job()).launch {
            LogEvent("LightControlFragment", "startIpsPolling Called")
        }
        // Uses the fragment's building when set, otherwise the building held by
        // ProjectSelectionState.
        viewModel.startIpsLocationUpdates(ipsLocationUseCase, building?:ProjectSelectionState.getSelectedBuilding(), MenuItem.LIGHT_CONTROL_ZERO)
        (binding!!.contentView as MapView).resume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MapBinding.inflate(inflater, container, false)
        // Falls back to EntryPage.HOME_PAGE when the activity or the extra is missing, and the
        // cast expects an EntryPage.
        page =  (activity?.intent?.getSerializableExtra("FROM_PAGE") ?: EntryPage.HOME_PAGE) as EntryPage
        filteredMeetings = activity?.intent?.getParcelableArrayListExtra("EXTRA_FILTERED_MEETING_DATA") ?: arrayListOf<Parcelable>()
        progressView= ProgressDialogHelper(WeakReference(activity))

        // Assigned before initMap and before the observers below read viewModel.
        viewModel = ViewModelProvider(this)[IpsViewModel::class.java]
        initMap((binding!!.contentView as MapView))
        val highLightTabTitle = ProjectSelectionState.getHighlightColor()
        (binding!!.footerView as TabLayout).setSelectedTabIndicatorColor(highLightTabTitle)
        // Runs after the binding is inflated, because setUpTabs reads its views.
        setUpTabs(ProjectSelectionState.getFloorCache())
        lightControlViewModel = ViewModelProvider(this)[MapLayoutViewModel::class.java]

        // Created before onResume first passes it to startIpsLocationUpdates.
        ipsLocationUseCase = BribeLorController(IpsLocationRepository(WsaRepository(ProjectSelectionState.getIpsConfig())))
        // All five observers share the same FunctionObserver argument and differ only in the
        // LightControlCallback index, which selects how each stream is handled.
        lightControlViewModel.layoutResult.observe(viewLifecycleOwner, FunctionObserver(19, LightControlCallback(this, 4)))
        viewModel.buildingState.observe(viewLifecycleOwner, FunctionObserver(19, LightControlCallback(this, 0)))

        viewModel.detectionState.observe(viewLifecycleOwner, FunctionObserver(19, LightControlCallback(this, 1)))

        viewModel.locationState.observe(viewLifecycleOwner, FunctionObserver(19, LightControlCallback(this, 3)))

        viewModel.floorState.observe(viewLifecycleOwner, FunctionObserver(19, LightControlCallback(this, 2)))
        return binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun search(poi: String, arId: String, simpleID: String) {
        label = arId
        // A new AppCallbacks is created for each search call.
        val poiLayoutUseCase = AppCallbacks(app.repository.wsa.WsaRepository(13), 12)
        // Runs in the view model's scope, so the load outlives a recreated view and is cancelled
        // when the view model is cleared.
        lightControlViewModel.viewModelScope.launch {
            loadPoi(poiLayoutUseCase, poi, arId, simpleID, lightControlViewModel)
        }
    }

    fun setUpTabs(cachedFloors: ArrayList<WsaLightControlArea>) {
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

        // Null preset names become empty strings. For example, areas with presets [A, null] and
        // [B] give [["A", ""], ["B"]].
        val categoriesData = cachedFloors.map { it.presets.map { presets -> presets.name.orEmpty() } }

        // Creates one adapter per area, passing that area's preset names and its position, so page
        // i lists the presets of area i.
        lightControlListAdapters =  ArrayList(cachedFloors.indices.map { well ->
            ButtonListAdapter(
                requireActivity(),
                categoriesData[well],
                ViewTaskHelper(this, cachedFloors, 0), well)

        })

        // The page count equals the number of areas, which keeps the pages aligned with the tabs
        // the mediator creates.
        viewPager.adapter = NestedListAdapter(requireActivity(), cachedFloors.size, lightControlListAdapters)
        TabLayoutMediator(binding?.footerView as  (TabLayout), viewPager,
            ControlAreaTabConfigurator(cachedFloors, 0)
        ).attach()

        // Ensure only one listener is registered to avoid multiple invocations
        viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        viewPager.registerOnPageChangeCallback(pageChangeListener)

        // With no areas, the header, pager and action button are hidden and only the close button
        // stays. With exactly one area, the tab bar is hidden and that area's name is shown in the
        // mapView text instead.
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

    companion object{
        /**
         * Forwards to the instance method so callers holding only the fragment reference can start
         * a search.
         */
        fun search(view: LightControlFragment, poi: String, arId: String, simpleID: String) {
            view.search(poi, arId, simpleID)
        }
    }
}
