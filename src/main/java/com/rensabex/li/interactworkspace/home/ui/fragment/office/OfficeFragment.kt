/*
 * Runs the office tab screen. onCreateView inflates the layout, creates the view models, wires
 * five buttons and four lists, and subscribes callback objects to view-model LiveData. It then
 * either loads the selected project or fills the location label directly, and requests camera,
 * location and, on newer Android, Bluetooth permissions. onResume resets the shared EventsHolder
 * lists and starts three kinds of polling: desk bookings, meeting rooms (only when an external
 * token is stored) and news. onPause stops those pollers and the IPS location updates. The three
 * item lists are shared with updateEmptyStateVisibility, which chooses which sections show.
 */
package com.rensabex.li.interactworkspace.home.ui.fragment.office

import tracking.EventTracker
import app.location.IpsViewModel
import app.adapter.ViewBinderFactory
import app.ui.observers.FunctionObserver
import E5.FlowCollector
import app.secure.EncryptedSecureStorageWrapper
import app.checklist.ItemBinder as ActionItemBinder
import app.analytics.EventDetails
import app.analytics.MenuItem2
import app.progress.ProgressDialogHelper
import app.projectselection3.ProjectDetailsViewModel
import location2.IpsLocationRepository
import ui.dialog2.MessageDialogFragment
import app.floor.PoisViewModel
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.Manifest.permission.CAMERA
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import logging.logD
import app.adapter.BookingAdapter
import app.repository.WorkspaceRepository
import app.repository.wsa.WsaRepository
import app.repository2.WsaRepository as AreaRepository
import app.controlarea.fetch.LightControlAreaFetcher
import app.controlarea.fetch.TemperatureControlAreaFetcher
import com.philips.codedlightcommon.PermissionRequest
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude
import app.office.ui.EventsHolder
import newslist.ItemBinder as BookingItemBinder
import newslist.NewsListAdapter
import app.meetingroom.MeetingRoomBookingDetailFilterOption
import app.meetingroom.MeetingRoomInclude
import app.binding.CalendarBinding
import app.map.ActionHandler
import app.mainaction.DeskItemUI
import app.mainaction.EventItemUI
import app.projectselection2.ProjectSelectionState
import app.office.ui.OfficeActionListener
import app.office.ui.OfficeFragmentCallback
import app.office.ui.OfficePermissionCallback
import app.office.ui.OfficeResultHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.favourites4.HomeSharedViewModel
import app.home.HomeViewModel
import viewmodels.MapLayoutViewModel
import app.favourites4.UserDataViewModel
import app.location3.IpsLocationTimer
import app.meetingroom3.AddMeetingRoomViewModel
import location.IpsLocation
import app.ui.DeskBookingViewModel
import app.positioning2.BribeLorController
import calendar.Analytics
import kotlinx.coroutines.CoroutineScope
import app.booking2.PreferenceKey
import app.booking2.toUtcIsoString
import loginstate.LoginViewModel
import java.lang.ref.WeakReference
import java.time.LocalDate

/**
 * The view for the office tab.
 * Show user greeting, list of available actions and the user bookings.
 */
class OfficeFragment : Fragment() {

    lateinit var mainActionsAdapter: BookingAdapter
    lateinit var bookedEventsAdapter: BookingAdapter
    lateinit var bookedDesksAdapter: BookingAdapter
    lateinit var newsAdapter: NewsListAdapter
    /**
     * Only its emptiness is read in this class, by updateEmptyStateVisibility, to show or hide
     * bottomRow.
     */
    var newsList: ArrayList<DeskItemUI> = ArrayList()
    /**
     * onResume replaces this with a fresh empty list when no external token is stored, then
     * submits it to bookedEventsAdapter before recomputing the empty state.
     */
    var bookedEventsList: ArrayList<EventItemUI> =
        ArrayList()

    /**
     * Checked for emptiness by updateEmptyStateVisibility to toggle listView.
     */
    var onGoingMeetingsList: List<Any> =
        ArrayList()
    lateinit var onGoingMeetingsAdapter: BookingAdapter

    // cleared in onDestroyView
    var _binding: CalendarBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding or after
     * onDestroyView clears it, so anything touching views must run only while the view exists.
     */
    val binding: CalendarBinding
        get() = _binding!!
    /**
     * The lateinit view models are assigned in onCreateView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var officeViewModel: HomeViewModel
    lateinit var userDataViewModel: UserDataViewModel
    lateinit var getProjectDetailsViewModel: ProjectDetailsViewModel
    lateinit var ipsViewModel: IpsViewModel
    /**
     * Scoped to the hosting activity, so other fragments of the same activity get the same
     * instance.
     */
    val viewModel: HomeSharedViewModel by activityViewModels()
    lateinit var getDeskBookingViewModel: DeskBookingViewModel
    lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var getPoisViewModel: PoisViewModel

    lateinit var msExchangeViewModel: LoginViewModel
    lateinit var locationViewModel: MapLayoutViewModel

    lateinit var coordinatorLayout: CoordinatorLayout

    lateinit var progressView: ProgressDialogHelper

    var selectedFloor: WsaFloor? = null

    /**
     * Kept so showBuildingDialog can skip creating a second dialog while this one is still
     * showing.
     */
    var dialog: MessageDialogFragment? = null

    var attributesLoader: IpsLocation? = null

    var initialLoad = true

    val bookingRepository =
        LightControlAreaFetcher(AreaRepository())
    val floorRepository = TemperatureControlAreaFetcher(AreaRepository())

    /**
     * When true, onResume ends by calling fetchIpsLocation.
     */
    var pendingLocationCheck = false

    /**
     * Its timer is cancelled by stopLocationPolling before IPS updates are stopped.
     */
    val poller = IpsLocationTimer()
    /**
     * Built once per onCreateView from the IPS config read at that moment, and passed to both the
     * start and the stop of IPS location updates.
     */
    lateinit var ipsLocationUseCase: BribeLorController

    /**
     * Reloaded from preferences on every onResume and sent as the calendarResourceId filter for
     * meeting-room polling.
     */
    var userEmail: String? = ""

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the fragment is created; each launcher gets an OfficeResultHandler with its
     * own integer, so each launcher has its own handler instance.
     */
    val locationPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OfficeResultHandler(this, 0)
    )

    /**
     * Handed to the ActionItemBinder of mainActionsAdapter in onCreateView.
     */
    val itemClickListener = ActionHandler(this, 1)

    val bookingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OfficeResultHandler(this, 1)
    )

    val meetingRoomLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OfficeResultHandler(this, 2)
    )

    val deskLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OfficeResultHandler(this, 3)
    )

    val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OfficeResultHandler(this, 8)
    )

    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OfficeResultHandler(this, 9)
    )

    val checkInLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            OfficeResultHandler(this, 4)
        )

    val cancelLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            OfficeResultHandler(this, 5)
        )

    val locationLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            OfficeResultHandler(this, 6)
        )

    val qrScanLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            OfficeResultHandler(this, 7)
        )

    /**
     * When all three lists are empty, it shows titleView, hides the three rows and sends a
     * tracking event on every such call. Otherwise it hides titleView and shows each row only when
     * its list has items. Example: newsList has 2 items and the others are empty, so titleView,
     * footerRow and listView are GONE and bottomRow is VISIBLE.
     */
    fun updateEmptyStateVisibility() {
        if (newsList.isEmpty() && bookedEventsList.isEmpty() && onGoingMeetingsList.isEmpty()) {
            binding.titleView.visibility = View.VISIBLE
            binding.bottomRow.visibility = View.GONE
            binding.footerRow.visibility = View.GONE
            binding.listView.visibility = View.GONE
            EventTracker.track("No Events UI Shown", null)
        } else {
            binding.titleView.visibility = View.GONE
            if (newsList.isEmpty()) {
                binding.bottomRow.visibility = View.GONE
            } else {
                binding.bottomRow.visibility = View.VISIBLE
            }

            if (bookedEventsList.isEmpty()) {
                binding.footerRow.visibility = View.GONE
            } else {
                binding.footerRow.visibility = View.VISIBLE
            }

            if (onGoingMeetingsList.isEmpty()) {
                binding.listView.visibility = View.GONE
            } else {
                binding.listView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Toggles the onGoing list by emptiness and submits a new list made by toList, so later
     * changes to the caller's list don't alter what was submitted.
     */
    fun showOngoingMeetings(it: List<Any>) {
        if (it.isNotEmpty()) {
            binding.onGoing.visibility = View.VISIBLE
        } else {
            binding.onGoing.visibility = View.GONE
        }
        onGoingMeetingsAdapter.submit(it.toList())
    }

    /**
     * Finds the site and building whose ids match officeViewModel and shows "site name, building
     * name"; a null attribute name is rendered as "null" by the string template.
     */
    fun updateLocationLabel() {
        try {
            // indexOfFirst gives -1 when no site matches, and indexing with -1 throws; the catch
            // below then leaves the label and click listener unchanged.
            val siteIndex = EventsHolder.project().sitelist.indexOfFirst { it.id == officeViewModel.site }
            val buildingIndex = EventsHolder.project().sitelist[siteIndex].buildingList
                .indexOfFirst { it.id == officeViewModel.building }
            val label = "${EventsHolder.project().sitelist[siteIndex].attributes?.name
            }" + ", " + "${
                EventsHolder.project().sitelist[siteIndex].buildingList[buildingIndex].attributes?.name
            }"
            binding.locationLabel.text = label

            // The row becomes clickable only after a label was built without an exception.
            binding.locationRow.setOnClickListener(OfficeActionListener(this, 3))
        } catch (e: Exception) {
            val msg = StringBuilder("Exception occurred - ").append(e).toString()
            // A scope with a bare Job has no dispatcher, so the logging coroutine runs on
            // Dispatchers.Default.
            CoroutineScope(Job()).launch {
                logD("OfficeFragment", msg)
            }
        }
    }

    fun showBuildingDialog(building: WsaBuilding, site: WsaSite) {
        // The != true test covers both a null dialog and one that is no longer showing.
        if (dialog?.dialog?.isShowing != true) {
            dialog = MessageDialogFragment.newInstance(
                getString(R.string.termsAndConditions),
                getString(R.string.termsTextLocationPermission, building.attributes?.name ?: "building"),
                getString(R.string.agree),
                getString(R.string.decline)
            )
            dialog!!.listener = FlowCollector(building, site, 3, this)
            // Throws if the fragment is not attached, because activity is force-unwrapped.
            dialog!!.show(activity?.supportFragmentManager!!, "b")
        }
    }

    fun fetchIpsLocation() {
        // With no selected project, state 17 is posted instead of starting updates, so observers
        // of the error state (floorState) get a result either way.
        if (ProjectSelectionState.getIpsConfig().isEmpty()) {
            ipsViewModel.floorStateSource.postValue(17)
        } else
            ipsViewModel.startIpsLocationUpdates(ipsLocationUseCase, EventsHolder.selectedBuilding(), MenuItem2.HOME_ZERO)
    }

    /**
     * Called from onPause; cancels the poller timer first, then stops the IPS updates started by
     * fetchIpsLocation.
     */
    fun stopLocationPolling() {
        poller.cancelTimer()
        ipsViewModel.stopIpsLocationUpdates(ipsLocationUseCase, MenuItem2.HOME_ONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_calendar, container, false)
        // Must come before any use of binding below, since the binding getter force-unwraps
        // _binding.
        _binding = CalendarBinding.bind(view)
        Analytics.start()
        WSAApplication.trackEvent(EventDetails("Office Tab Clicked", null))

        ipsLocationUseCase = BribeLorController(IpsLocationRepository(continuation.WsaRepository(ProjectSelectionState.getIpsConfig())))
        // ViewModelProvider(this) scopes these to the fragment, so they survive configuration
        // changes; loginViewModel below is activity-scoped and is a different instance from
        // msExchangeViewModel.
        officeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        userDataViewModel = ViewModelProvider(this)[UserDataViewModel::class.java]
        getProjectDetailsViewModel = ViewModelProvider(this)[ProjectDetailsViewModel::class.java]
        ipsViewModel = ViewModelProvider(this)[IpsViewModel::class.java]
        getDeskBookingViewModel = ViewModelProvider(this)[DeskBookingViewModel::class.java]
        addMeetingRoomViewModel = ViewModelProvider(this)[AddMeetingRoomViewModel::class.java]
        val loginViewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]
        getPoisViewModel = ViewModelProvider(this)[PoisViewModel::class.java]
        msExchangeViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        locationViewModel = ViewModelProvider(this)[MapLayoutViewModel::class.java]

        activity?.window?.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.text_font_gray)
        val window = requireActivity().window
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        // A light status bar appearance makes the status bar icons dark against the gray color set
        // above.
        windowInsetsController.isAppearanceLightStatusBars = true

        // Holds the activity through a WeakReference.
        progressView = ProgressDialogHelper(WeakReference(activity))

        // Throws ClassCastException if the layout root is not a CoordinatorLayout.
        coordinatorLayout = binding.layout as CoordinatorLayout
        // The five buttons, and later locationRow, share OfficeActionListener and differ only by
        // the integer passed.
        binding.btnOne.setOnClickListener(OfficeActionListener(this, 10))
        binding.btnTwo.setOnClickListener(OfficeActionListener(this, 11))
        binding.btnThree.setOnClickListener(OfficeActionListener(this, 0))
        binding.btnFour.setOnClickListener(OfficeActionListener(this, 1))
        binding.btnFive.setOnClickListener(OfficeActionListener(this, 2))

        val userName = userDataViewModel.userName
        // The \$ escape makes "$username" a literal placeholder rather than a template. Example:
        // "Hi $username" with a name "user" becomes "Hi user". A null userName sets the text to
        // null.
        val text = userName?.let { getString(R.string.greetingNonTime).replace("\$username", it) }
        binding.userNameView.text = text

        // Horizontal list filled by the mainActions observer registered below.
        mainActionsAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(15)
            itemBinder = ActionItemBinder(itemClickListener, 2)
        }

        binding.mainActions.layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        binding.mainActions.adapter = mainActionsAdapter

        // The three booking adapters differ by ViewBinderFactory value, the binder's first
        // argument (0, 1, 2) and the OfficeFragmentCallback integer.
        bookedDesksAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(13)
            itemBinder = BookingItemBinder(0, OfficeFragmentCallback(this@OfficeFragment, 13))
        }

        binding.bookedDesks.layoutManager =
            LinearLayoutManager(this@OfficeFragment.context, RecyclerView.VERTICAL, false)
        binding.bookedDesks.adapter = bookedDesksAdapter


        bookedEventsAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(14)
            itemBinder = BookingItemBinder(1, OfficeFragmentCallback(this@OfficeFragment, 5))
        }

        binding.bookedEvents.layoutManager =
            LinearLayoutManager(this@OfficeFragment.context, RecyclerView.VERTICAL, false)
        binding.bookedEvents.adapter = bookedEventsAdapter

        Analytics.start()
        WSAApplication.trackEvent(EventDetails("News List Shown", null))

        newsAdapter = NewsListAdapter(requireActivity())
        binding.newsList.layoutManager = LinearLayoutManager(this@OfficeFragment.context, RecyclerView.HORIZONTAL, false)
        binding.newsList.adapter = newsAdapter


        onGoingMeetingsAdapter = BookingAdapter().apply {
            viewBinderFactory = ViewBinderFactory(16)
            itemBinder = BookingItemBinder(2, OfficeFragmentCallback(this@OfficeFragment, 6))
        }

        binding.onGoing.layoutManager =
            LinearLayoutManager(this@OfficeFragment.context, RecyclerView.VERTICAL, false)
        binding.onGoing.adapter = onGoingMeetingsAdapter

        // Observers use viewLifecycleOwner, so LiveData drops them when the view is destroyed and
        // no callback reaches the cleared binding.
        officeViewModel.mainActions.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 2)))

        getDeskBookingViewModel.results.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 11)))

        addMeetingRoomViewModel.roomsFlow.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 12)))

        getPoisViewModel.pois.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 7)))

        officeViewModel.newsState.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 10)))

        getProjectDetailsViewModel.projectResult.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 0)))

        // With project selection enabled, the progress dialog is shown and the project is loaded
        // with sites, buildings and floors, its result reaching the projectResult observer above.
        // A missing stored UUID becomes an empty string. Otherwise the label is filled right away
        // from EventsHolder.
        if (ProjectSelectionState.enabled) {
            progressView.showSafely()
            val position = Analytics.preferences().getString(PreferenceKey.SELECTED_PROJECT_UUID) ?: ""
            val includes = arrayListOf(WsaTypeToInclude.SITES, WsaTypeToInclude.BUILDINGS, WsaTypeToInclude.FLOORS)
            getProjectDetailsViewModel.loadProject(
                position,
                includes,
                WsaRepository(0)
            )
        } else {
            updateLocationLabel()
        }

        ipsViewModel.siteState.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 8)))

        ipsViewModel.detectionState.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 4)))

        ipsViewModel.zoneState.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 15)))

        ipsViewModel.areaState.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 3)))

        ipsViewModel.locationState.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 9)))

        ipsViewModel.floorState.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 1)))

        ipsViewModel.buildingState.observe(viewLifecycleOwner, FunctionObserver(14, OfficeFragmentCallback(this, 14)))

        // request users for permissions
        val permissions = mutableListOf(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android 12
            // (API level S), so they are requested only there.
            permissions.add(BLUETOOTH_SCAN)
            permissions.add(BLUETOOTH_CONNECT)
        }
        // The outcome is delivered to OfficePermissionCallback.
        PermissionRequest(requireActivity(), permissions.toTypedArray(), OfficePermissionCallback(this)).request()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the mainActions observer was registered in onCreateView, so items set here
        // reach mainActionsAdapter.
        officeViewModel.setItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The progress dialog is dismissed while the view still exists; after _binding is cleared,
        // binding throws.
        progressView.dismissDialog()
        _binding = null
    }

    /**
     * Stops IPS updates and the desk, meeting-room and news polling while the fragment is not
     * resumed; onResume restarts them.
     */
    override fun onPause() {
        super.onPause()
        stopLocationPolling()
        getDeskBookingViewModel.stopGetDeskBookingPolling()
        addMeetingRoomViewModel.stopGetMeetingRoomDetailsPolling()
        officeViewModel.stopNewsPolling()
    }

    override fun onResume() {
        super.onResume()
        // Clearing before addAll resets both active lists to the defaults rather than appending.
        // Example: with 3 default items, activeList ends with 3 items however many it held before.
        EventsHolder.activeList.clear()
        EventsHolder.activeSecondaryList.clear()
        EventsHolder.activeList.addAll(EventsHolder.defaultList)
        EventsHolder.activeSecondaryList.addAll(EventsHolder.defaultSecondaryList)
        userEmail = Analytics.preferences().getString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL)
        EventsHolder.clearCaches()
        userEmail = Analytics.preferences().getString(PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL)

        Analytics.start()
        // The same sort and include values are sent in the tracking event, where the includes are
        // joined as "poi, floor, building".
        val sorts = listOf("bookedFrom", "bookedUntil")
        val filters =
            listOf("poi", "floor", "building")

        // here desk bookings calling
        EventTracker.track(
            "Get Desk Bookings Request From Office", hashMapOf<String, Any?>(
                "Sort Options" to listOf("bookedFrom", "bookedUntil"),
                "Include" to listOf("poi", "floor", "building").joinToString()
            )
        )

        // Restarted on every resume because onPause stopped it.
        getDeskBookingViewModel.startPolling(
            sorts,
            filters,
            ActionHandler(WorkspaceRepository(), 17),
            true
        )

        // accessing the property fails when it has not been initialized yet
        msExchangeViewModel

        // Meeting-room polling runs only when a non-empty external token is stored; otherwise the
        // booked events and ongoing meetings are emptied and the empty-state layout is recomputed.
        if (EncryptedSecureStorageWrapper.getExternalToken() != "") {
            val date = LocalDate.now()
            Analytics.start()
            val meetingSorts = ArrayList<Any>()
            val meetingFilters =
                arrayListOf(MeetingRoomInclude.Poi, MeetingRoomInclude.Floor, MeetingRoomInclude.Building)
                    .joinToString { it.name.lowercase() }
            EventTracker.track(
                "Get Meeting Bookings Request From Office", hashMapOf<String, Any?>(
                    "Sort Options" to meetingSorts,
                    "Include" to meetingFilters
                )
            )


            // The time filter spans today from 00:00:00 to 23:59:59, each end converted by
            // toUtcIsoString.
            addMeetingRoomViewModel.startPolling(
                arrayListOf(
                    MeetingRoomBookingDetailFilterOption("calendarResourceId", userEmail.toString()),
                    MeetingRoomBookingDetailFilterOption("bookedFrom", toUtcIsoString(date, "00:00:00")),
                    MeetingRoomBookingDetailFilterOption("bookedUntil", toUtcIsoString(date, "23:59:59"))
                ),
                arrayListOf(MeetingRoomInclude.Poi, MeetingRoomInclude.Floor, MeetingRoomInclude.Building),
                ActionHandler(WorkspaceRepository(), 5),
                true
            )
        } else {
            // Order matters: both lists are emptied before updateEmptyStateVisibility reads
            // bookedEventsList and onGoingMeetingsList.
            bookedEventsList = ArrayList()
            bookedEventsAdapter.submit(bookedEventsList)
            showOngoingMeetings(arrayListOf())
            updateEmptyStateVisibility()
        }
        // here news fetching
        val projectId = if (EventsHolder.currentProject == null) "" else EventsHolder.project().id ?: ""
        val siteId = EventsHolder.selectedSite()?.id ?: ""
        val buildingId = EventsHolder.selectedBuilding()?.id ?: ""
        // News polling is restarted on every resume because onPause stopped it.
        officeViewModel.startNewsRequest(
            projectId,
            siteId,
            buildingId,
            true,
            30000L
        )
        // Done last, after all pollers have started.
        if (pendingLocationCheck) {
            fetchIpsLocation()
        }
    }
}
