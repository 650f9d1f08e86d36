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
import polling.IpsPollingSource
import positioning.IpsLocation
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import remote.WsaRepository
import temperature.TemperatureOffsetRepository
import app.temperature2.TemperatureOffsetAdapter
import workspace.WorkspaceService
import java.lang.ref.WeakReference

class TemperatureControlFragment : IpsMapFragment() {

	var currentLocation: IpsLocation? = null
	lateinit var temperatureControlActivity: TemperatureControlActivity
	lateinit var progressView: ProgressDialogHelper
    lateinit var temperatureControlViewModel: PoiViewModel
    lateinit var ipsLocationUseCase: BribeLorController
	/**
	 * Shared with the observer, which cancels it on a location and reports timeouts through it.
	 */
	val poller = IpsLocationTimer()
    lateinit var viewPagerAdapter: TemperatureOffsetAdapter
    var tabAreas: ArrayList<WsaTemperatureControlArea>? = null
    var selectedIndex = 0
    var temperatureOffset = 0
    var selectedAreaId: String?= null
    var binding: TemperatureControlBinding? = null
	var filteredMeetingData: ArrayList<Parcelable> = arrayListOf()

	val pageChangeCallback = PageChangeListener(fragment = this)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = TemperatureControlBinding.inflate(inflater, container, false)

		temperatureControlActivity = requireActivity() as TemperatureControlActivity

		// The extra defaults to the home page when missing; a value of another type makes the cast
		// throw.
		fromPage = (activity?.intent?.getSerializableExtra("FROM_PAGE") ?: EntryPage.HOME_PAGE) as EntryPage

		filteredMeetingData = activity?.intent?.getParcelableArrayListExtra<Parcelable>("EXTRA_FILTERED_MEETING_DATA") ?: arrayListOf()

		progressView = ProgressDialogHelper(WeakReference(activity))

		viewModel = ViewModelProvider(this).get(IpsViewModel::class.java)

		initMap(binding!!.mapView)
        val color = ProjectSelectionState.getHighlightColor()
        binding!!.tabLayout.setSelectedTabIndicatorColor(color)
        // Tabs are built before the observers are added, so updateButtonVisibility always finds an
        // adapter.
        setUpTabs(ProjectSelectionState.buildingCache)

		ipsLocationUseCase = BribeLorController(IpsLocationRepository(
            WsaRepository(ProjectSelectionState.ipsConfig)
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

		// Kind 4 falls to the default branch and rebuilds the tabs on each floor state.
		viewModel.floorState.observe(
			getViewLifecycleOwner(),
			FunctionObserver(19, TemperatureControlObserver(4, this))
		)

		//observe results
        temperatureControlViewModel.results.observe(
			getViewLifecycleOwner(),
			FunctionObserver(19, TemperatureControlObserver(3, this))
		)

		//observe ips error state
		viewModel.errorState.observe(
			getViewLifecycleOwner(),
			FunctionObserver(19, TemperatureControlObserver(0, this))
		)

		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
        // Cleared so the view is not held after it is destroyed; later binding!! calls throw.
        binding = null
	}

	override fun onPause() {
		super.onPause()
		log(TAG) { "stopIpsPolling Called" }
		poller.cancelTimer()
		// Polling stops and starts with different source values; both must stay as they are for
		// the view model to pair them.
		viewModel.stopIpsLocationUpdates(ipsLocationUseCase, IpsPollingSource.TEMPERATURE_CONTROL_ONE)
	}

	override fun onResume() {
		super.onResume()
		log(TAG) { "startIpsPolling Called" }
		// Falls back to the selected building when none has been set.
		viewModel.startIpsLocationUpdates(ipsLocationUseCase, building ?: ProjectSelectionState.getSelectedBuilding(), IpsPollingSource.TEMPERATURE_CONTROL_ZERO)
		binding!!.mapView.onResume()
	}

    fun changeTemperatureOffset(actionRequestKey: String, areaId: String, offset: String) {
        // Kept so the result callback can check whether its response still belongs to this area.
        selectedAreaId = areaId
        temperatureControlViewModel.changeTemperatureOffset(
            ActionHandler(TemperatureOffsetRepository(WorkspaceService(16)), 11),
            actionRequestKey,
            areaId,
            offset
        )
    }

    fun setUpTabs(controlAreas: ArrayList<WsaTemperatureControlArea>) {
        tabAreas = controlAreas
        log(TAG) { "setUpTabs $controlAreas" }
        binding!!.emptyView.visibility = View.GONE
        binding!!.headerView.visibility = View.VISIBLE
        binding!!.contentLayout.visibility = View.VISIBLE
        binding!!.singleAreaTitle.visibility = View.GONE
        binding!!.tabLayout.visibility = View.VISIBLE
        binding!!.viewPager.visibility = View.VISIBLE
        temperatureControlActivity.toolbar.titleView.visibility = View.GONE
        // Swiping is off; pages change only through the tabs.
        binding!!.viewPager.isUserInputEnabled = false
        // A new adapter on every call drops the changed flags of the earlier one.
        viewPagerAdapter = TemperatureOffsetAdapter(controlAreas, ActionHandler(this@TemperatureControlFragment, 4))
        binding!!.viewPager.adapter = viewPagerAdapter
        val tabConfigurationStrategy = ControlAreaTabConfigurator(controlAreas, 1)
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager, tabConfigurationStrategy).attach()
        // Unregistering first keeps a single callback however often the tabs are rebuilt.
        binding!!.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding!!.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        temperatureControlActivity.toolbar.titleView.setOnClickListener(ClickDispatcher(this@TemperatureControlFragment, controlAreas, 7))
        // The shared views are made visible first and then hidden again here for the empty and
        // single-area cases.
        if(controlAreas.isEmpty()) {
            binding!!.headerView.visibility = View.GONE
            binding!!.contentLayout.visibility = View.GONE
            binding!!.viewPager.visibility = View.GONE
            binding!!.emptyView.visibility = View.VISIBLE
            binding!!.emptyView.text = getString(R.string.temperature_control_area_not_available)
        } else if(controlAreas.size == 1) {
            val areaName = controlAreas[0].name
            binding!!.tabLayout.visibility = View.GONE
            binding!!.singleAreaTitle.visibility = View.VISIBLE
            binding!!.singleAreaTitle.text = areaName
            // With one area the tab row is replaced by a title, and the button state is still
            // refreshed.
            updateButtonVisibility(selectedIndex)
        } else {
            updateButtonVisibility(selectedIndex)
        }
    }

    /**
     * The index must be inside the adapter's changed list; the title view doubles as the save
     * button, shown only for a changed page.
     */
    fun updateButtonVisibility(selectedIndex: Int) {
        if(viewPagerAdapter.changed[selectedIndex]) {
            temperatureControlActivity.toolbar.titleView.visibility = View.VISIBLE
        } else {
            temperatureControlActivity.toolbar.titleView.visibility = View.GONE
        }
    }

    companion object {
        const val TAG = "TemperatureControlFragment"
    }

}
