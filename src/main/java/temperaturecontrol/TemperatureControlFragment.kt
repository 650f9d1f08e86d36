/*
 * Shows temperature control areas as tabs over a ViewPager2 next to a map, with the activity's
 * action button visible only for pages whose offset has changed. onCreateView builds the views,
 * fills the tabs from the cached areas and attaches five observers; each is a
 * TemperatureControlObserver of a different kind that calls back into this fragment's fields and
 * methods. Location updates start in onResume and stop in onPause or stopTracking.
 * changeTemperatureOffset sends a save and records the area id; the result observer uses that id
 * and selectedIndex to decide whether to apply the returned offset. setUpTabs rebuilds the
 * adapter, tabs and page callback each time the area list arrives.
 */
package temperaturecontrol

import app.map.ActionHandler
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.callbacks.ClickDispatcher
import app.callbacks.FunctionObserver
import com.google.android.material.tabs.TabLayoutMediator
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.pcahome.model.WsaTemperatureControlArea
import com.rensabex.li.interactworkspace.temperatureControl.ui.activity.TemperatureControlActivity
import app.binding.TemperatureControlBinding
import app.positioning2.BribeLorController
import app.lightcontrol2.ControlAreaTabConfigurator
import app.lightcontrol2.EntryPage
import app.lightcontrol2.IpsMapFragment
import location2.IpsLocationRepository
import app.location.IpsViewModel
import app.location3.IpsLocationTimer
import logging.log
import app.poi.viewmodel.PoiViewModel
import app.analytics.MenuItem2
import app.meetingroom.MeetingRoomBookingDetailAttributes
import location.IpsLocation
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import continuation.WsaRepository
import app.temperature.TemperatureOffsetRepository
import app.temperature2.TemperatureOffsetAdapter
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.rensabex.li.interactworkspace.maplibrary.MapView
import java.lang.ref.WeakReference

class TemperatureControlFragment : IpsMapFragment() {

	/**
	 * Last location used to load areas; the observer skips a new location whose latitude and
	 * longitude both equal this one.
	 */
	var currentLocation: IpsLocation? = null
	lateinit var temperatureControlActivity: TemperatureControlActivity
	lateinit var progressView: ProgressDialogHelper
    lateinit var temperatureControlViewModel: PoiViewModel
    lateinit var ipsLocationUseCase: BribeLorController
	/**
	 * Cancelled on pause, on stopTracking and whenever a location UI value arrives; the error
	 * observer also passes location errors to it.
	 */
	val poller = IpsLocationTimer()
    internal lateinit var viewPagerAdapter: TemperatureOffsetAdapter
    var tabAreas: ArrayList<WsaTemperatureControlArea>? = null
    /**
     * Index of the shown page, written by PageChangeListener and reset to 0 in setUpTabs when out
     * of range; the result observer also uses it to index ProjectSelectionState.buildingCache.
     */
    var selectedIndex = 0
    /**
     * Offset from the last successful save, or 0 when the response carried none.
     */
    var temperatureOffset = 0
    /**
     * Area id of the pending save; a result is applied only when it equals the id at
     * buildingCache[selectedIndex].
     */
    var selectedAreaId: String?= null
    /**
     * Set to null in onDestroyView, so every binding!! below throws if it runs after the view is
     * gone.
     */
    var binding: TemperatureControlBinding? = null
	var filteredMeetingData: ArrayList<MeetingRoomBookingDetailAttributes> = arrayListOf()

	/**
	 * A single instance, so setUpTabs can unregister it before registering and the pager never
	 * holds it twice after repeated rebuilds.
	 */
	val pageChangeCallback = PageChangeListener(fragment = this)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = TemperatureControlBinding.inflate(inflater, container, false)

		temperatureControlActivity = requireActivity() as TemperatureControlActivity

		// Falls back to HOME_PAGE when the intent has no FROM_PAGE extra; the location and area
		// observers act only on HOME_PAGE.
		page = (activity?.intent?.getSerializableExtra("FROM_PAGE") ?: EntryPage.HOME_PAGE) as EntryPage

		// An empty list when the intent has no filtered meeting extra.
		filteredMeetingData = activity?.intent?.getParcelableArrayListExtra<MeetingRoomBookingDetailAttributes>("EXTRA_FILTERED_MEETING_DATA") ?: arrayListOf()

		// The dialog helper keeps the activity only through a WeakReference.
		progressView = ProgressDialogHelper(WeakReference(activity))

		// viewModel must be assigned here, before the observers below attach to it and before
		// onResume starts updates with it.
		viewModel = ViewModelProvider(this).get(IpsViewModel::class.java)

		initMap(binding!!.mapOrCard as MapView)
        val color = ProjectSelectionState.getHighlightColor()
        (binding!!.tabsOrCalendar as TabLayout).setSelectedTabIndicatorColor(color)
        // The tabs are first built from whatever areas are already cached; the kind 4 observer
        // rebuilds them when new areas arrive.
        setUpTabs(ProjectSelectionState.buildingCache)

		// Assigned here because onResume and onPause both pass it to the location update calls.
		ipsLocationUseCase = BribeLorController(IpsLocationRepository(
            WsaRepository(ProjectSelectionState.getIpsConfig())
        ))
		temperatureControlViewModel = ViewModelProvider(this).get(PoiViewModel::class.java)

		//observe building state
		viewModel.buildingState.observe(
			getViewLifecycleOwner(),
			FunctionObserver(19, TemperatureControlObserver(1, this))
		)

		//observe ips detection state
		viewModel.detectionState.observe(
			getViewLifecycleOwner(),
			FunctionObserver(19, TemperatureControlObserver(2, this))
		)

		// Kind 4 falls to the default branch and rebuilds the tabs when the control areas arrive.
		viewModel.locationState.observe(
			getViewLifecycleOwner(),
			FunctionObserver(19, TemperatureControlObserver(4, this))
		)

		//observe results
        temperatureControlViewModel.results.observe(
			getViewLifecycleOwner(),
			FunctionObserver(19, TemperatureControlObserver(3, this))
		)

		//observe ips error state
		viewModel.floorState.observe(
			getViewLifecycleOwner(),
			FunctionObserver(19, TemperatureControlObserver(0, this))
		)

		// Returning the root after the observers are attached ties them to the view lifecycle
		// started here.
		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
        // Releases the views; callbacks that still reach binding!! after this throw.
        binding = null
	}

	/** Stops the position updates, as onPause does (WorkspaceActionHandler kind 5, on an invalid area). */
	fun stopTracking() {
		poller.cancelTimer()
		viewModel.stopIpsLocationUpdates(ipsLocationUseCase, MenuItem2.TEMPERATURE_CONTROL_ONE)
	}

	override fun onPause() {
		super.onPause()
		// Stops the same updates as stopTracking each time the fragment leaves the foreground.
		log(TAG) { "stopIpsPolling Called" }
		poller.cancelTimer()
		viewModel.stopIpsLocationUpdates(ipsLocationUseCase, MenuItem2.TEMPERATURE_CONTROL_ONE)
	}

	override fun onResume() {
		super.onResume()
		log(TAG) { "startIpsPolling Called" }
		// Uses the fragment's building and falls back to the selected building when it is null.
		viewModel.startIpsLocationUpdates(ipsLocationUseCase, building ?: ProjectSelectionState.getSelectedBuilding(), MenuItem2.TEMPERATURE_CONTROL_ZERO)
		(binding!!.mapOrCard as MapView).resume()
	}

    fun changeTemperatureOffset(actionRequestKey: String, areaId: String, offset: String) {
        // Recorded before the request so the kind 3 observer can check that the result belongs to
        // the page still shown.
        selectedAreaId = areaId
        temperatureControlViewModel.changeTemperatureOffset(
            ActionHandler(TemperatureOffsetRepository(app.repository.wsa.WsaRepository(16)), 11),
            actionRequestKey,
            areaId,
            offset
        )
    }

    /**
     * First shows the tab and pager views, then hides some of them by area count: no areas shows a
     * not-available message, one area shows its name in place of tabs, and more than one keeps the
     * tabs. For example, with selectedIndex 3 and two areas the index is reset to 0 before the
     * button is updated.
     */
    fun setUpTabs(controlAreas: ArrayList<WsaTemperatureControlArea>) {
        tabAreas = controlAreas
        log(TAG) { "setUpTabs $controlAreas" }
        (binding!!.primaryView as TextView).visibility = View.GONE
        binding!!.titleView.visibility = View.VISIBLE
        binding!!.contentLayout.visibility = View.VISIBLE
        (binding!!.secondaryView as TextView).visibility = View.GONE
        (binding!!.tabsOrCalendar as TabLayout).visibility = View.VISIBLE
        (binding!!.listOrPager as ViewPager2).visibility = View.VISIBLE
        temperatureControlActivity.binding.actionView.visibility = View.GONE
        (binding!!.listOrPager as ViewPager2).isUserInputEnabled = false
        viewPagerAdapter = TemperatureOffsetAdapter(controlAreas, ActionHandler(this@TemperatureControlFragment, 4))
        (binding!!.listOrPager as ViewPager2).adapter = viewPagerAdapter
        val tabConfigurationStrategy = ControlAreaTabConfigurator(controlAreas, 1)
        TabLayoutMediator(binding!!.tabsOrCalendar as TabLayout, binding!!.listOrPager as ViewPager2, tabConfigurationStrategy).attach()
        (binding!!.listOrPager as ViewPager2).unregisterOnPageChangeCallback(pageChangeCallback)
        (binding!!.listOrPager as ViewPager2).registerOnPageChangeCallback(pageChangeCallback)
        temperatureControlActivity.binding.actionView.setOnClickListener(ClickDispatcher(this@TemperatureControlFragment, controlAreas, 7))
        // Keeps the index valid for updateButtonVisibility when the new list is shorter than the
        // old one.
        if(selectedIndex >= controlAreas.size) selectedIndex = 0
        // In this branch updateButtonVisibility is not called, so changed is never indexed on an
        // empty list and the action button stays hidden from the earlier step.
        if(controlAreas.isEmpty()) {
            binding!!.titleView.visibility = View.GONE
            binding!!.contentLayout.visibility = View.GONE
            (binding!!.listOrPager as ViewPager2).visibility = View.GONE
            (binding!!.primaryView as TextView).visibility = View.VISIBLE
            (binding!!.primaryView as TextView).text = getString(R.string.temperature_control_area_not_available)
        } else if(controlAreas.size == 1) {
            val areaName = controlAreas[0].name
            (binding!!.tabsOrCalendar as TabLayout).visibility = View.GONE
            (binding!!.secondaryView as TextView).visibility = View.VISIBLE
            (binding!!.secondaryView as TextView).text = areaName
            updateButtonVisibility(selectedIndex)
        } else {
            updateButtonVisibility(selectedIndex)
        }
    }

    /**
     * Reads the adapter's changed flag for the page; it needs setUpTabs to have run and the index
     * to be within the adapter's list.
     */
    fun updateButtonVisibility(selectedIndex: Int) {
        if(viewPagerAdapter.changed[selectedIndex]) {
            temperatureControlActivity.binding.actionView.visibility = View.VISIBLE
        } else {
            temperatureControlActivity.binding.actionView.visibility = View.GONE
        }
    }

    companion object {
        const val TAG = "TemperatureControlFragment"
    }

}
