package app.booking

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import app.booking2.Resource
import app.booking2.ResultStatus
import app.favourites.WsaFavouritesResponse
import app.favourites4.FavouriteViewModel
import app.fetch.LoadViewModel
import app.location.AppCallbacks
import app.poi.catalog.PoiCategory
import app.progress.ProgressDialogHelper
import app.repository.wsa.WsaRepository
import app.ui.UtilizationViewModel
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.schedule.ui.activity.MeetingRoomScheduleActivity
import java.lang.ref.WeakReference
import app.lightcontrol2.ViewTaskHelper
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.commonmap.activity.CommonMapActivity
import databinding.FragmentPoiDetailsBinding
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking2.toUtcIsoString
import app.controlarea.fetch.LightControlAreaFetcher
import app.controlarea.fetch.TemperatureControlAreaFetcher
import app.floor.FloorCalibrationViewModel
import app.location.IpsViewModel
import app.map.ActionHandler
import app.meetingroom.MeetingRoomBookingDetailAttributes
import app.meetingroom.MeetingRoomBookingDetailFilterOption
import app.meetingroom3.AddMeetingRoomViewModel
import app.parcel.EventUI
import app.repository.WorkspaceRepository
import app.schedule.ScheduleCallback
import app.search.CurrentAvailabilityViewModel
import app.search.FetchSingleCoroutine
import app.ui.DeskBookingViewModel
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import kotlinx.coroutines.launch
import location.IpsLocation
import services.AppServices
import java.time.LocalDate

/**
 * Details of one point of interest (the EXTRA_POI_DETAILS extra of the hosting activity) on its
 * floor (FLOOR_UUID): name, type and building, and the floor plan with the POI's marker. Once the
 * plan has loaded, the marker is drawn and a tap on the plan opens the full map screen. Its
 * actions (PoiDetailsClickListener): directions, favourite toggle, book a desk for today, light
 * and temperature control, and a meeting room's schedule.
 */
class PoiDetailsFragment : Fragment() {

    /**
     * Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPoiDetailsBinding
    var poi: PoiDetailsUiModel? = null
    var floorUuid: String? = null
    /** Delay before the map centres on the POI after the marker is drawn. */
    val delayMillis = 250L
    /** Cleared when the map screen is opened, so one gesture opens it once; set again on resume. */
    var resumed = true
    lateinit var msExchangeViewModel: LoadViewModel
    lateinit var favouriteViewModel: FavouriteViewModel
    lateinit var postDeskBookingViewModel: UtilizationViewModel
    lateinit var progressView: ProgressDialogHelper
    /** Whether the POI is a favourite (as last shown); the favourite button flips it. */
    var hasPendingUpdate = false
    /** The room's accepted bookings handed on to the light and temperature screens. */
    var pendingEvents: List<MeetingRoomBookingDetailAttributes> = ArrayList()
    /** A meeting room's events today (PoiDetailsResultHandler, branch 6), shown in eventsList. */
    internal val events = ArrayList<EventUI>()
    lateinit var meetingRoomViewModel: AddMeetingRoomViewModel
    lateinit var getDeskBookingViewModel: DeskBookingViewModel
    lateinit var ipsViewModel: IpsViewModel
    /** Quick room booking (BookRoomClickListener); a booking made there closes this screen with OK. */
    val bookingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FragmentResultCallback(this, 0))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here, since the fragment adds the returned root to its container itself.
        binding = FragmentPoiDetailsBinding.inflate(inflater, container, false)
        msExchangeViewModel = ViewModelProvider(this)[LoadViewModel::class.java]
        favouriteViewModel = ViewModelProvider(this)[FavouriteViewModel::class.java]
        postDeskBookingViewModel = ViewModelProvider(this)[UtilizationViewModel::class.java]
        progressView = ProgressDialogHelper(WeakReference(activity))
        // Null when the activity was started without the extra. The three texts below are then set
        // empty.
        poi = activity?.intent?.getParcelableExtra("EXTRA_POI_DETAILS")
        // The activity's FLOOR_UUID wins, and the POI's own floor is used only when that extra is
        // absent.
        floorUuid = activity?.intent?.getStringExtra("FLOOR_UUID") ?: poi?.floorUuid

        binding.nameText.text = poi?.name ?: ""
        binding.typeText.text = poi?.type ?: ""
        binding.locationText.text = poi?.building ?: ""

        val floor = ProjectSelectionState.findFloorById(floorUuid)
        binding.mapView.apply {
            // Plan URL: the floor's layout first, then the POI's own floorUrl.
            loadMap(floor?.attributes?.layout?.url ?: poi?.floorUrl ?: "")
            // Type 1: once loaded, the map draws the POI marker (DeferredAction 6).
            setMapViewListener(ViewTaskHelper(this, this@PoiDetailsFragment, 1))
        }

        // Desks are booked for the day, meeting rooms show their schedule.
        val isRoom = poi?.poiCategory == PoiCategory.MEETING_ROOM
        binding.bookButton.isVisible = poi?.poiCategory == PoiCategory.DESK || isRoom
        binding.meetingRoomIcon.isVisible = isRoom
        binding.meetingRoomText.isVisible = isRoom
        // Same condition as isRoom, so the schedule button shows only for meeting rooms.
        binding.scheduleButton.isVisible = poi?.poiCategory == PoiCategory.MEETING_ROOM
        // The second argument picks the action: 0 directions, 1 favourite, 2 book, 3 light, 4
        // temperature, 5 schedule.
        binding.directionsButton.setOnClickListener(PoiDetailsClickListener(this, 0))
        binding.favouriteButton.setOnClickListener(PoiDetailsClickListener(this, 1))
        // A meeting room's button books it from its free time once that is known (branch 4).
        if (!isRoom) binding.bookButton.setOnClickListener(PoiDetailsClickListener(this, 2))
        binding.buttonLightControl.setOnClickListener(PoiDetailsClickListener(this, 3))
        binding.buttonTempControl.setOnClickListener(PoiDetailsClickListener(this, 4))
        binding.scheduleButton.setOnClickListener(PoiDetailsClickListener(this, 5))

        // The favourite state: the user's favourites, then each add or remove; a failed change
        // shows the state from before it.
        favouriteViewModel.favourites.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 1))
        favouriteViewModel.floors.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 9))
        favouriteViewModel.pois.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 10))
        favouriteViewModel.loadFavourites(AppCallbacks(WsaRepository(), 0))
        // Booking for today closes the screen with the outcome for the caller to show.
        postDeskBookingViewModel.events.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 2))
        // The calendar sign-in of the schedule button (LoginDialogClickListener) opens the schedule.
        msExchangeViewModel.state.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 3))

        // What the POI's kind needs: a desk's availability and the user's bookings today; a
        // meeting room's free time, today's events and accepted bookings; then the light and
        // temperature areas at the POI.
        meetingRoomViewModel = ViewModelProvider(this)[AddMeetingRoomViewModel::class.java]
        getDeskBookingViewModel = ViewModelProvider(this)[DeskBookingViewModel::class.java]
        ipsViewModel = ViewModelProvider(this)[IpsViewModel::class.java]
        val availabilityViewModel = ViewModelProvider(this)[CurrentAvailabilityViewModel::class.java]
        // This is not the app.ui UtilizationViewModel imported above; the full name picks the one
        // in app.favourites4.
        val eventsViewModel = ViewModelProvider(this)[app.favourites4.UtilizationViewModel::class.java]
        // Handler numbers choose the branch in PoiDetailsResultHandler, so each number must stay
        // tied to the data it observes.
        availabilityViewModel.singleResult.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 8))
        getDeskBookingViewModel.results.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 0))
        meetingRoomViewModel.buildingsFlow.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 4))
        meetingRoomViewModel.roomsFlow.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 5))
        eventsViewModel.utilization.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 6))
        ipsViewModel.locationState.observe(viewLifecycleOwner, PoiDetailsResultHandler(this, 7))
        binding.eventsList.layoutManager = LinearLayoutManager(context)
        // EventsAdapter keeps a reference to events, not a copy, so filling events changes what
        // the rows show.
        binding.eventsList.adapter = EventsAdapter(events)
        val email = poi?.emailID ?: ""
        // Today in the device's time zone. The bounds below run from 00:00:00 to 23:59:59 of that
        // day.
        val today = LocalDate.now()
        when {
            isRoom -> {
                binding.eventsLoader.isVisible = true
                // GE on start and LE on end keep only events wholly inside today. One running from
                // 23:00 yesterday to 09:00 today fails the start filter.
                eventsViewModel.loadUtilization(arrayListOf(
                    WsaFilterOption("calendarResourceId", WsaComparisonOperator.EQ, email),
                    WsaFilterOption("start", WsaComparisonOperator.GE, toUtcIsoString(today, "00:00:00")),
                    WsaFilterOption("end", WsaComparisonOperator.LE, toUtcIsoString(today, "23:59:59"))
                ), ScheduleCallback(app.repository2.WsaRepository()))
                meetingRoomViewModel.sendInvites(arrayListOf(email), ActionHandler(WorkspaceRepository(), 7))
                meetingRoomViewModel.startPolling(arrayListOf(
                    MeetingRoomBookingDetailFilterOption("calendarResourceId", email),
                    MeetingRoomBookingDetailFilterOption("bookedFrom", toUtcIsoString(today, "00:00:00")),
                    MeetingRoomBookingDetailFilterOption("bookedUntil", toUtcIsoString(today, "23:59:59"))
                ), arrayListOf(), ActionHandler(WorkspaceRepository(), 5))
            }
            // Only desks and other POIs start the light and temperature lookup here; a meeting
            // room does not call loadIpsData in this method.
            poi?.poiCategory == PoiCategory.DESK -> {
                val fetch = FetchSingleCoroutine(AppCallbacks(continuation.WsaRepository(25), 22), floorUuid ?: "", arrayOf("desk"), availabilityViewModel)
                // Runs in the view's lifecycle scope, so the fetch is cancelled when the view is
                // destroyed.
                viewLifecycleOwner.lifecycleScope.launch { fetch.fetch() }
                loadIpsData()
            }
            else -> loadIpsData()
        }
        return binding.root
    }

    /** Shows the favourite state and remembers it for the next tap. */
    fun updateFavouriteIcon(isFavourite: Boolean) {
        hasPendingUpdate = isFavourite
        binding.favouriteButton.setImageResource(if (isFavourite) R.drawable.ic_favourite_filled else R.drawable.ic_favourite_border)
    }

    /** The POI's availability now (a meeting room's free time) as the last answer gave it. */
    fun updateDetails() {
        // Empty text when the POI or its status is missing.
        binding.statusText.text = poi?.occupancyStatus ?: ""
    }

    /** A desk not booked by the user today: the notice tells that it is free now. */
    fun updateAvailabilityStatus() {
        // A null status compares unequal, so the notice stays hidden. The match ignores case, so
        // "available" also shows it.
        binding.noticeView.isVisible = poi?.occupancyStatus.equals("AVAILABLE", ignoreCase = true)
    }

    /** The user's desk bookings (branch 0 tells whether one is today). */
    fun loadDeskBookings() {
        getDeskBookingViewModel.startPolling(listOf("bookedFrom", "bookedUntil"), listOf("poi", "floor", "building"),
            ActionHandler(WorkspaceRepository(), 17))
    }

    /** The light and temperature areas at the POI's position on its floor (branch 7). */
    fun loadIpsData() {
        // The shape's first point is read as longitude, then latitude. With no shape or no point,
        // 0.0 and 0.0 are used.
        val (longitude, latitude) = FloorCalibrationViewModel.parseGeoShape(poi?.geoShape ?: "").firstOrNull() ?: (0.0 to 0.0)
        // Floor 0 when the floor is unknown or has no number.
        val floorNumber = ProjectSelectionState.findFloorById(floorUuid)?.attributes?.floorNumber ?: 0
        ipsViewModel.loadLightAndTemperatureAreas(IpsLocation(latitude, longitude, 0.5f, floorValue = floorNumber),
            LightControlAreaFetcher(app.repository2.WsaRepository()), TemperatureControlAreaFetcher(app.repository2.WsaRepository()), false)
    }

    /** No light or temperature area at the POI: both controls greyed out. */
    fun updateControlIcons() {
        // Throws IllegalStateException if the fragment is no longer attached.
        val context = requireContext()
        AppServices.setControlIcon(context, false, R.drawable.icon_lighting_qs, binding.buttonLightControl, binding.textLightControl)
        AppServices.setControlIcon(context, false, R.drawable.icon_temperature_qs, binding.buttonTempControl, binding.textTempControl)
    }

    /** The meeting room's week schedule. */
    fun openScheduleScreen() {
        // Needs an attached activity, since requireActivity throws otherwise.
        val intent = Intent(requireActivity(), MeetingRoomScheduleActivity::class.java)
        intent.putExtra("FLOOR_UUID", floorUuid)
        intent.putExtra("SELECTED_POI_ID", poi?.id)
        intent.putExtra("SELECTED_POI_NAME", poi?.name)
        intent.putExtra("SELECTED_POI_EMAIL", poi?.emailID)
        startActivity(intent)
    }

    /** Opens the floor map screen with this POI; showDirections asks it for a route. */
    fun openMapScreen(showDirections: Boolean) {
        val floor = ProjectSelectionState.findFloorById(floorUuid)
        val intent = Intent(context, CommonMapActivity::class.java)
        // The map screen gets a one-item list holding just this POI.
        intent.putParcelableArrayListExtra("EXTRA_POI_DETAILS_UI_MODEL_LIST", arrayListOf(poi))
        intent.putExtra("EXTRA_MAP_URL", floor?.attributes?.layout?.url)
        // A fresh ArrayList, empty when the floor or its layout is unknown.
        intent.putExtra("EXTRA_REFERENCE_POINTS", ArrayList(floor?.attributes?.layout?.referencePoints ?: arrayListOf()))
        // Height goes in as a Double, or as null when there is no floor layout.
        intent.putExtra("EXTRA_HEIGHT", floor?.attributes?.layout?.height?.toDouble())
        intent.putExtra("FLOOR_UUID", floorUuid)
        intent.putExtra("EXTRA_IS_POI_CLICKABLE", false)
        intent.putExtra("EXTRA_SHOW_DIRECTIONS", showDirections)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.resume()
        resumed = true
    }

}

/** One row per event: its title and time. */
internal class EventsAdapter(private val events: List<EventUI>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each row is a bare TextView built in code, with no layout inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
    override fun getItemCount() = events.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = events[position].name + "  " + events[position].subName
    }
}

/** The events loader stops once the events have come (or failed). */
internal fun ProgressBar.stopLoading() {
    // GONE rather than INVISIBLE, so the loader no longer takes up space.
    visibility = View.GONE
}
