/*
 * Builds and submits a meeting-room booking request from a chosen date, a half-hour start and end
 * slot, a capacity from 1 to 15, a site, building and floors, and amenity filters. onCreateView
 * reads the intent extras and resolves site, building and floor positions. In patch mode it uses
 * the edited booking's floor; otherwise syncSelectedLocation copies them from
 * ProjectSelectionState. onCreateView also wires the listeners and LiveData observers, and
 * onViewCreated sets up the calendar and the time slots. Capacity and location changes go through
 * updateFilters, which clears the equipment list and starts an AmenityTypesLoader when floors are
 * selected; the amenityTypesViewModel observers fill the list again from its results.
 * submitBooking turns the shown times into UTC strings and hands the request to
 * addMeetingRoomViewModel, whose submitResult drives the progress dialog and
 * AddMeetingRoomStateHandler.
 */
package app.meetingroom2

import app.checklist.SelectionAdapter
import amenity.WsaAmenityData
import amenity.WsaAmenityTypesModel
import app.meetingroom3.AddMeetingRoomViewModel
import app.amenity.viewmodel.AmenityTypesViewModel
import app.amenity.viewmodel.AmenityTypesLoader
import app.location.AppCallbacks
import app.repository.wsa.WsaRepository
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.analytics.EventDetails
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.meetingroom.MeetingRoomInclude
import app.meetingroom.MeetingRoomPostData
import app.meetingroom.WsaPostMeetingRoomBookingRequest
import app.meetingroom.WsaPostMeetingRoomBookingRequestAttributes
import app.map.ActionHandler
import app.repository.WorkspaceRepository
import app.booking2.ResultStatus
import app.booking.click.TimeRangeSelectionFragment
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite
import databinding.FragmentBookMeetingRoomBinding
import app.meetingroom2.AddMeetingRoomStateHandler
import app.fetch.LoadViewModel
import app.progress.ProgressDialogHelper
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.SiteSelectionActivity
import app.projectselection2.ProjectSelectionState
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Listeners and observers share the selection state in the mutable fields below. binding is
 * non-null only between onCreateView and onDestroyView, so every binding!! access assumes the view
 * exists.
 */
class BookMeetingRoomFragment : Fragment() {

    /**
     * Two-digit day of month, so the 5th formats as "05".
     */
    val dayFormatter = DateTimeFormatter.ofPattern("dd")
    var binding: FragmentBookMeetingRoomBinding? = null
    private lateinit var addMeetingRoomViewModel: AddMeetingRoomViewModel
    private lateinit var amenityTypesViewModel: AmenityTypesViewModel
    lateinit var msExchangeViewModel: LoadViewModel

    /**
     * Starts as today. In patch mode onViewCreated replaces it with the booking's start date, and
     * setupTimeSlots and submitBooking read it.
     */
    var selectedDate = LocalDate.now()
    val today = LocalDate.now()
    /**
     * Upper bound of the calendar range, 30 days after today.
     */
    val endDate = today.plusDays(30)
    /**
     * Full slot lists that setupTimeSlots rebuilds on every call: 48 start times from 00:00 to
     * 23:30, and 48 end times from 00:30 to "24:00".
     */
    private val startTimes = mutableListOf<String>()
    private val endTimes = mutableListOf<String>()
    /**
     * These indexes point into startTimeOptions and endTimeOptions, not into the full lists, so
     * position 0 is the first slot still offered.
     */
    private var startTimeIndex = 0
    private var endTimeIndex = 0
    /**
     * Assigned from subList views of startTimes and endTimes that begin at the first allowed slot;
     * the pickers show these lists.
     */
    private var startTimeOptions = mutableListOf<String>()
    private var endTimeOptions = mutableListOf<String>()
    private lateinit var floorsListAdapter: SelectionAdapter
    lateinit var equipmentListAdapter: SelectionAdapter
    private lateinit var floorsListView : RecyclerView
    private lateinit var equipmentListView : RecyclerView
    /**
     * submitBooking combines the picked times with the device zone and then converts them to UTC.
     */
    private val localZone = ZoneId.systemDefault()
    private val utcZone = ZoneId.of("UTC")
    lateinit var bookedFrom: String
    lateinit var bookedUntil: String
    /**
     * Starts at 5. The plus and minus buttons keep it between 1 and 15, and the presets set
     * exactly 1 or 15.
     */
    private var capacity = 5
    /**
     * Set to true only after amenity types load successfully in observeAmenityTypes; until then
     * updateEmptyState hides all three equipment areas.
     */
    var isFloorFilterEnabled: Boolean = false

    /**
     * Positions into the current building's floorList. updateFilters maps them to floor ids, so
     * they must be replaced whenever the building changes.
     */
    var selectedFloorIndices = ArrayList<Int>()
    var isLoading = false
    val equipmentFilterItems = ArrayList<String>()

    /**
     * Sent unchanged as amenityTypeCodes in submitBooking and in its analytics event.
     */
    val amenityTypeCodes = ArrayList<String>()
    val selectedEquipment = ArrayList<String>()
    private val equipmentList = ArrayList<String>()
    /**
     * Recomputed only by updateFilters. submitBooking sends whatever the last updateFilters call
     * stored here.
     */
    private var selectedFloorUuids = ArrayList<String>()
    /**
     * These fields come from indexOf, so -1 means the site or building was not found in the
     * current project's lists. savedBuildingIndex is what the location picker result uses to name
     * the building.
     */
    private var selectedSiteIndex = 0
    private var siteIndex = 0
    private var buildingIndex = 0
    private var savedBuildingIndex = 0
    /**
     * Read from the "PATCH_REQUIRED" extra. When true, the location, date and times are restored
     * from the booking being edited.
     */
    var patchRequired: Boolean = false
    var eventId: String? = null
    var eventName = ""
    var attendees = ArrayList<Parcelable>()
    /**
     * The two texts go through Instant.parse, so they must be ISO-8601 instants ending in a zone
     * such as "Z".
     */
    private var floorUuid: String? = ""
    private var bookedUntilText: String? = ""
    private var bookedFromText: String? = ""
    /**
     * Lets setupTimeSlots restore the booking's times on its first call only; later calls start
     * both pickers at the first offered slot.
     */
    private var firstLoad = true
    lateinit var progressView: ProgressDialogHelper

    /**
     * Updates only the site label and siteIndex. buildingIndex and the floor selection stay as
     * they were, and position must be a valid index into sitelist.
     */
    fun onSiteSelected(position: Int) {
        siteIndex = position
        binding!!.siteName.text = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].attributes?.name
        WSAApplication.trackEvent(EventDetails("Location Selection In Location Picker", hashMapOf("Selected Location" to binding!!.siteName.text.toString())))
    }

    /**
     * Clears the floor selection first, because positions picked in the old building would point
     * at unrelated floors in the new floorList. An empty building list sets buildingIndex to -1,
     * which updateFilters treats as no floors.
     */
    fun onBuildingSelected(position: Int) {
        selectedFloorIndices = ArrayList()
        val buildingList = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList
        if (buildingList.isNotEmpty()) {

            buildingIndex = position
            binding!!.buildingName.text = buildingList[buildingIndex].attributes?.name
            WSAApplication.trackEvent(
                EventDetails(
                    "Location Selection In Location Picker",
                    hashMapOf("Selected Location" to binding!!.buildingName.text.toString())
                )
            )
            val floors = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList[buildingIndex].floorList
            if (floors.isNotEmpty()) {

                // A floor with no name is listed as "", and the freshly emptied selection leaves
                // every floor unchecked.
                floorsListAdapter.updateLists(ArrayList(floors.map { floor -> floor.attributes?.name ?: "" }), selectedFloorIndices)
                floorsListView.visibility = View.VISIBLE

            }
            else{
                floorsListView.visibility = View.GONE
            }
            // With the selection just reset, updateFilters clears the equipment list and starts no
            // load. If amenities had loaded earlier, updateEmptyState then shows the "no floors"
            // layout.
            updateFilters()
            updateEmptyState()

        }
        else {
            // -1 marks "no building" for updateFilters, which then skips the floorList lookup.
            buildingIndex = -1
            binding!!.buildingName.text = ""
            floorsListView.visibility = View.GONE
            updateFilters()
            updateEmptyState()
        }

    }

    /**
     * Highlights only the preset that equals capacity. For example, capacity 5 leaves both buttons
     * in the plain row style with black text.
     */
    fun updateCapacityButtons(){
        if (capacity==1){
            binding!!.capacityOne.background = ContextCompat.getDrawable(requireContext(), R.drawable.row_selected)
            binding!!.capacityOne.setTextColor(resources.getColor(R.color.white))
        }
        else{
            binding!!.capacityOne.background = ContextCompat.getDrawable(requireContext(), R.drawable.row)
            binding!!.capacityOne.setTextColor(resources.getColor(R.color.textBlack))
        }
        if (capacity==15){
            binding!!.capacityFifteen.background = ContextCompat.getDrawable(requireContext(), R.drawable.row_selected)
            binding!!.capacityFifteen.setTextColor(resources.getColor(R.color.white))
        }
        else{
            binding!!.capacityFifteen.background = ContextCompat.getDrawable(requireContext(), R.drawable.row)
            binding!!.capacityFifteen.setTextColor(resources.getColor(R.color.textBlack))
        }


    }

    /**
     * Three cases: amenities loaded but no floor selected shows the "no floors" message; amenities
     * loaded with floors selected shows the equipment grid; before any successful load everything
     * stays hidden.
     */
    fun updateEmptyState() {
        if (selectedFloorIndices.isEmpty() && isFloorFilterEnabled) {
            binding!!.equipmentEmptyLayout.visibility = View.GONE
            binding!!.equipmentRecyclerView.visibility = View.GONE
            binding!!.noFloorsLayout.visibility = View.VISIBLE
        }
        else if (selectedFloorIndices.isNotEmpty() && isFloorFilterEnabled) {
            binding!!.equipmentEmptyLayout.visibility = View.GONE
            binding!!.equipmentRecyclerView.visibility = View.VISIBLE
            binding!!.noFloorsLayout.visibility = View.GONE
        }
        else{
            binding!!.equipmentEmptyLayout.visibility = View.GONE
            binding!!.equipmentRecyclerView.visibility = View.GONE
            binding!!.noFloorsLayout.visibility = View.GONE
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view models and both adapters are created before the location is resolved, because
        // the later steps in this method call updateFilters and the adapters.
        binding = FragmentBookMeetingRoomBinding.inflate(inflater, container, false)
        addMeetingRoomViewModel =
            ViewModelProvider(this)
                .get(AddMeetingRoomViewModel::class.java)

        amenityTypesViewModel =
            ViewModelProvider(this)
                .get(AmenityTypesViewModel::class.java)

        // This one is scoped to the activity and shared with anything else using that activity's
        // provider; the other two view models belong to this fragment.
        msExchangeViewModel =
            ViewModelProvider(requireActivity())
                .get(LoadViewModel::class.java)
        floorsListView = binding!!.floorsRecyclerView
        floorsListView.isNestedScrollingEnabled = false

        floorsListAdapter = SelectionAdapter(ArrayList(), CalendarDayAdapter(this, 1))
        floorsListView.adapter = floorsListAdapter

        equipmentListView = binding!!.equipmentRecyclerView
        equipmentListView.isNestedScrollingEnabled = false
        // Equipment is laid out in a two-column grid.
        equipmentListView.layoutManager = GridLayoutManager(context, 2)
        equipmentListAdapter =
            SelectionAdapter(equipmentList, CalendarDayAdapter(this, 0))
        equipmentListView.adapter = equipmentListAdapter

        patchRequired = activity?.getIntent()?.getBooleanExtra("PATCH_REQUIRED", false) ?: false
        // A missing extra gives "" rather than null for eventId and eventName. A missing floor or
        // time extra leaves null.
        eventId = activity?.getIntent()?.getStringExtra("EXTRA_EVENT_ID") ?: ""
        eventName = activity?.getIntent()?.getStringExtra("EXTRA_EVENT_NAME") ?: ""
        attendees = activity?.getIntent()?.getParcelableArrayListExtra<Parcelable>("EXTRA_ATTENDEES_LIST") ?: arrayListOf()
        floorUuid = activity?.getIntent()?.getStringExtra("EXTRA_FLOOR_UUID")
        bookedFromText = activity?.getIntent()?.getStringExtra("EXTRA_BOOKED_FROM")
        bookedUntilText = activity?.getIntent()?.getStringExtra("EXTRA_BOOKED_UNTIL")
        val highlightColor = ProjectSelectionState.getHighlightColor()

        binding!!.locationButton.setBackgroundColor(highlightColor)
        // The helper holds the activity through a WeakReference, so the helper alone does not keep
        // the activity alive.
        progressView = ProgressDialogHelper(WeakReference(getActivity()))

        // Shows the default capacity of 5 before any button is pressed.
        updateCapacityLabel()
        // Each preset sets capacity, then refreshes the preset highlight, the label and the
        // amenity filters in that order.
        binding!!.capacityOne.setOnClickListener {
            capacity = 1
            updateCapacityButtons()
            updateCapacityLabel()
            updateFilters()
        }

        binding!!.capacityFifteen.setOnClickListener {
            capacity = 15
            updateCapacityButtons()
            updateCapacityLabel()
            updateFilters()
        }

        // Caps the value at 15. updateFilters still runs at the cap, so a tap at 15 keeps 15 but
        // clears the equipment list and reloads amenities.
        binding!!.increaseLayout.setOnClickListener {
            if (capacity < 15){
                capacity = capacity + 1

            }
            updateFilters()
            updateCapacityLabel()


        }
        // Mirrors the plus button with a floor of 1.
        binding!!.decreaseLayout.setOnClickListener {
            if (capacity > 1){
                capacity = capacity - 1

            }
            updateFilters()
            updateCapacityLabel()


        }
        // In patch mode the booking's floorUuid is looked up to find its site, building and floor.
        // Those positions are used only when all three are found, with that one floor selected.
        // Otherwise the global selection is used.
        if(patchRequired){
            val site: WsaSite? = floorUuid?.let { ProjectSelectionState.findSiteByFloorId(it) }
            val building = floorUuid?.let { ProjectSelectionState.findBuildingByFloorId(it) }
            val floor: WsaFloor? = ProjectSelectionState.findFloorById(floorUuid)
            if(site!=null && building !=null && floor!=null) {
                selectedSiteIndex = ProjectSelectionState.getSelectedProject().sitelist.indexOf(site)
                siteIndex = selectedSiteIndex
                savedBuildingIndex = site.buildingList.indexOf(building)
                buildingIndex = savedBuildingIndex
                selectedFloorIndices = ArrayList()
                selectedFloorIndices.add(building.floorList.indexOf(floor))
            }
            else{
                syncSelectedLocation()
            }
        }
        else{
            syncSelectedLocation()
        }


        // A siteIndex of -1 from a failed indexOf fails this check, so the labels and floor list
        // are left untouched.
        val sites = ProjectSelectionState.getSelectedProject().sitelist
        if (siteIndex in sites.indices) {

            binding!!.siteName.text = sites[siteIndex].attributes?.name
            binding!!.decreaseLayout.visibility = View.VISIBLE

            val buildingList = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList
            if (buildingList.isNotEmpty()) {
                // When the list is non-empty, buildingIndex must be a valid position in it.
                binding!!.buildingName.text = buildingList[buildingIndex].attributes?.name
                val floors = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList[buildingIndex].floorList
                if (floors.isNotEmpty()) {

                    floorsListAdapter.updateLists(ArrayList(floors.map { floor -> floor.attributes?.name ?: "" }), selectedFloorIndices)
                    floorsListView.visibility = View.VISIBLE
                    }

            }
            else {
                binding!!.buildingName.text = ""
            }



        }

        binding!!.submitLayout.setOnClickListener {
            submitBooking()
        }
        // Passes the current floor positions to SiteSelectionActivity; the answer comes back
        // through locationPickerLauncher.
        binding!!.locationButton.setOnClickListener {
            val intent = Intent(
                context,
                SiteSelectionActivity::class.java
            )
            intent.putExtra("TYPE", "REQUEST")
            intent.putExtra("PATCH_REQUIRED", patchRequired)
            intent.putIntegerArrayListExtra("SELECTED_FLOOR_INDICES", selectedFloorIndices)
            locationPickerLauncher.launch(intent)

        }

        // When msExchangeViewModel.state emits, an amenityTypes observer is attached. It fills
        // equipmentFilterItems and shows the adapter footer on success, and shows an empty list
        // with the footer on error.
        msExchangeViewModel
            .state
            .observe(viewLifecycleOwner, Observer<Any?> {
                amenityTypesViewModel
                    .amenityTypes
                    .observe(viewLifecycleOwner, Observer { data ->
                        val resource = data ?: return@Observer

                        when (resource.status) {
                            ResultStatus.SUCCESS -> {
                                val amenityTypes = resource.data as WsaAmenityTypesModel?
                                equipmentFilterItems.clear()
                                // The "!!" throws if a SUCCESS arrives without an amenityTypes
                                // list. Only types whose code contains "AMENITY" are shown.
                                for (item in amenityTypes?.data!!.map { it as WsaAmenityData }) {
                                    if (item.attributes.code != null && item.attributes.code.contains("AMENITY")){
                                        equipmentFilterItems.add(item.attributes.name.toString())
                                    }

                                }
                                // A new empty index list means no amenity starts selected;
                                // showFooter is set before notifyDataSetChanged so the redraw
                                // includes the footer.
                                equipmentListAdapter.updateLists(equipmentFilterItems, ArrayList<Int>())
                                equipmentListAdapter.showFooter = true
                                equipmentListAdapter.notifyDataSetChanged()

                            }

                            ResultStatus.ERROR -> {

                                equipmentListAdapter.updateLists(ArrayList<String>(), ArrayList<Int>())
                                equipmentListAdapter.showFooter = true
                                equipmentListAdapter.notifyDataSetChanged()

                            }

                            ResultStatus.LOADING -> {

                            }
                        }

                    }
                )

            }
            )

        // This observer, unlike the one above, also turns on isFloorFilterEnabled and refreshes
        // the empty state after a successful load.
        observeAmenityTypes()

        // LOADING shows the progress dialog. SUCCESS and ERROR both dismiss it and pass the
        // resource to AddMeetingRoomStateHandler.
        addMeetingRoomViewModel
            .submitResult
            .observe(viewLifecycleOwner, Observer { data ->
                val resource = data ?: return@Observer

                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        progressView.dismissDialog()
                        AddMeetingRoomStateHandler(this, 1)(resource)
                    }

                    ResultStatus.ERROR -> {
                        progressView.dismissDialog()
                        AddMeetingRoomStateHandler(this, 1)(resource)
                    }

                    ResultStatus.LOADING -> {

                        progressView.show()
                    }

                }

            }
            )

        observeAmenityTypes()

        // An empty site list or a siteIndex of -1 yields no buildings.
        val buildings = ProjectSelectionState.getSelectedProject().sitelist.getOrNull(siteIndex)?.buildingList.orEmpty()
        // Runs updateFilters once at start-up, so a floor selection restored from the booking or
        // from the global state loads its amenities right away.
        if (buildings.isNotEmpty()) {
            val floors = buildings[buildingIndex].floorList
            floorsListAdapter.updateLists(ArrayList(floors.map { floor -> floor.attributes?.name ?: "" }), selectedFloorIndices)
            floorsListView.visibility = View.VISIBLE
            updateFilters()
            updateEmptyState()
        } else {
            floorsListView.visibility = View.GONE
        }
        return binding!!.root
    }

    /**
     * On success, every type whose code contains "AMENITY" is listed by name, with a null name
     * shown as "". For example, a code "ROOM_AMENITY_TV" is kept and "ROOM_TYPE" is dropped. The
     * result replaces both the adapter list and equipmentFilterItems. ERROR and LOADING change
     * nothing.
     */
    fun observeAmenityTypes() {
        amenityTypesViewModel
            .amenityTypes
            .observe(viewLifecycleOwner, Observer { data ->
                val resource = data ?: return@Observer

                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        val amenityTypes = resource.data as WsaAmenityTypesModel?
                        amenityTypes?.let {

                            val displayNames = ArrayList<String>()
                            // data!! throws if a SUCCESS resource carries an amenity model without
                            // a data list.
                            amenityTypes.data!!.map { it as WsaAmenityData }.filter {
                                it.attributes.code != null && it.attributes.code.contains("AMENITY")
                            }.forEach {
                                displayNames.add(it.attributes.name ?: "")
                            }
                            equipmentListAdapter.updateLists(displayNames, ArrayList<Int>())

                            equipmentFilterItems.clear()
                            equipmentFilterItems.addAll(displayNames)

                            // This is the only place the flag becomes true, so the equipment and
                            // "no floors" areas appear only after a successful load.
                            isFloorFilterEnabled = true
                            updateEmptyState()
                        }


                    }

                    ResultStatus.ERROR -> {


                    }

                    ResultStatus.LOADING -> {

                    }
                }

            }
            )
    }

    /**
     * The calendar covers today to endDate with weeks starting on Sunday and opens on today's
     * week.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.calendarView.dayBinder = CalendarDayAdapter(this, 0)
        binding!!.calendarView.weekScrollListener = { }
        binding!!.calendarView.setup(today, endDate, DayOfWeek.SUNDAY)
        binding!!.calendarView.scrollToWeek(today)
        if (patchRequired) {
            // The booking start is converted to the device zone before taking its date. For
            // example, 23:30 UTC is the next day at UTC+2.
            val date = bookedFromText?.let {
                Instant.parse(it).atZone(ZoneId.systemDefault()).toLocalDate()
            }
            selectedDate = date
            if (date != null) {
                // Re-applies the same range and then scrolls to the week of the booking's date.
                binding!!.calendarView.updateWeekData(today, endDate, DayOfWeek.SUNDAY)
                binding!!.calendarView.scrollToWeek(date)
            }

        }
        // Runs after selectedDate is settled, because the first offered slot depends on whether
        // that date is today.
        setupTimeSlots()

    }

    /**
     * Clears the amenity list and selectedEquipment first, so any location or capacity change
     * drops earlier amenity picks. It then maps the selected positions to floor ids. For example,
     * indices [0, 2] over ids ["a", "b", "c"] give the filter value "a,c".
     */
    fun updateFilters() {

        equipmentFilterItems.clear()

        selectedEquipment.clear()
        equipmentListAdapter.updateLists(equipmentFilterItems, ArrayList())
        equipmentListAdapter.showFooter = true
        equipmentListAdapter.notifyDataSetChanged()


        val buildingList = ProjectSelectionState.getSelectedProject().sitelist.getOrNull(siteIndex)?.buildingList.orEmpty()

        // A building of -1 or a site without buildings gives no floor ids, so no load starts.
        var floorList =
            if (buildingIndex == -1) emptyList()

            else {
                if (buildingList.isNotEmpty())
                    buildingList[buildingIndex].floorList.map { it.id ?: "" }
                else emptyList()
            }

        val selectedFloors =
            if (floorList.isNotEmpty())
                // Every selected position must be in range of the current building's floorList.
                selectedFloorIndices.map { floorList[it] }
            else ArrayList()

        selectedFloorUuids = selectedFloors as ArrayList<String>

        // Nothing is loaded without a selected floor, so the equipment list stays empty.
        if (selectedFloorUuids.isNotEmpty()) {
            val loader = AmenityTypesLoader(AppCallbacks(WsaRepository(), 15),
                listOf(
                    WsaFilterOption(
                        "projectUuid",
                        WsaComparisonOperator.EQ,
                        ProjectSelectionState.getSelectedProject().id ?: ""
                    ),
                    WsaFilterOption(
                        "floorUuid",
                        WsaComparisonOperator.EQ,
                        (selectedFloorUuids.joinToString(","))
                    )
                )
            , amenityTypesViewModel)
            // The launch runs in the view's lifecycle scope and is cancelled when the view is
            // destroyed. The loader is given amenityTypesViewModel, whose amenityTypes the
            // observers above watch.
            viewLifecycleOwner.lifecycleScope.launch { loader.load() }

        }
        WSAApplication.trackEvent(
            EventDetails(
                "FilterMeetingRoomsScreen",
                hashMapOf(
                    "Site Id" to ProjectSelectionState.getSelectedProject().id.toString(),
                    "Floor Uuids" to selectedFloorUuids,
                )
            )
        )

    }

    /**
     * Uses indexOf, so a selected site or building missing from the project's lists, or null,
     * yields -1. Each globally selected floor's position is appended to selectedFloorIndices
     * without clearing it first. When the selected building is null, no floor is added.
     */
    fun syncSelectedLocation() {
        val sites = ProjectSelectionState.getSelectedProject().sitelist
        val selectedSite = ProjectSelectionState.getSelectedSite()
        selectedSiteIndex = sites.indexOf(selectedSite)
        siteIndex = selectedSiteIndex

        val buildings = selectedSite?.buildingList
        val selectedBuilding = ProjectSelectionState.getSelectedBuilding()
        buildingIndex = buildings?.indexOf(selectedBuilding) ?: -1
        savedBuildingIndex = buildingIndex

        val floors = selectedBuilding?.floorList
        val selectedFloors = ProjectSelectionState.getSelectedFloors()
        selectedFloors.forEach { floor ->
            val index = floors?.indexOf(floor)
            index?.let { selectedFloorIndices.add(it) }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed views are not retained; any later binding!! access
        // throws.
        binding = null
    }

    /**
     * For today the first slot is the current time rounded down to the half hour, and later dates
     * start at midnight. For example, at 14:47 the first slots are "14:30" and "15:00". At 23:45
     * the end slot 00:00 is written as "24:00".
     */
    fun setupTimeSlots() {
        val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
        val now = if (selectedDate.isEqual(LocalDate.now())) {
            val currentTime = LocalTime.now()
            val minutes = currentTime.minute
            val lowerHalf = if (minutes >= 0 && minutes < 30) 0 else 30
            currentTime.withMinute(lowerHalf).withSecond(0).withNano(0)
        } else {
            LocalTime.MIDNIGHT
        }

        val initialStartTime = now.format(timeFormatter)
        var initialEndTime = now.plusMinutes(30).format(timeFormatter)
        if (initialEndTime == "00:00") {
            initialEndTime = "24:00"
        }


        // Both lists are rebuilt from scratch on each call. The start loop stops when adding 30
        // minutes wraps back to midnight.
        startTimes.clear()
        endTimes.clear()
        // Start Times: 00:00 to 23:30 (lower boundary)
        var time = LocalTime.MIDNIGHT
        do {
            startTimes.add(time.format(timeFormatter))
            time = time.plusMinutes(30)
        } while (time != LocalTime.MIDNIGHT)



        // End Times: 00:30 to 24:00 (upper boundary)
        time = LocalTime.of(0, 30)
        // Stops at the wrap to 00:00 after 23:30, giving 47 entries; "24:00" is then appended as
        // the 48th.
        do {
            endTimes.add(time.format(timeFormatter))
            time = time.plusMinutes(30)
        } while (time != LocalTime.of(0, 0))
        endTimes.add("24:00")


        // Each end slot is 30 minutes after the start slot at the same index, so both indexes
        // match. For example, 14:30 gives index 29 in both lists, leaving 19 options each.
        val startIndex = startTimes.indexOf(initialStartTime)
        val endIndex = endTimes.indexOf(initialEndTime)

        startTimeOptions = startTimes.subList(
            startIndex,
            startTimes.size
        )

        endTimeOptions = endTimes.subList(
            endIndex,
            endTimes.size
        )

       // Both booking times are taken in the device zone and rounded down to the half hour, so
       // 09:40 becomes 09:30. A missing end becomes start plus 30 minutes.
       if (patchRequired && firstLoad){
            // These locals shadow the bookedFrom and bookedUntil fields, which only submitBooking
            // assigns.
            var bookedFrom =
                bookedFromText?.let {
                    val instant = Instant.parse(it)
                    val zoned = instant.atZone(ZoneId.systemDefault())
                    zoned.toLocalTime()
                }
            bookedFrom = bookedFrom?.withMinute(if (bookedFrom.minute < 30) 0 else 30)?.withSecond(0)?.withNano(0)
            if (bookedFrom == null) {
                bookedFrom = LocalTime.MIDNIGHT
            }
            var bookedUntil =
                bookedUntilText?.let {
                    val instant = Instant.parse(it)
                    val zoned = instant.atZone(ZoneId.systemDefault())
                    zoned.toLocalTime()
                }
            bookedUntil = bookedUntil?.withMinute(if (bookedUntil.minute < 30) 0 else 30)?.withSecond(0)?.withNano(0)
            if (bookedUntil == null) {
                bookedUntil = bookedFrom.plusMinutes(30)
            }


            val fromIndex = startTimeOptions.indexOf(
                bookedFrom!!.format(timeFormatter)
            )

            val untilIndex = endTimeOptions.indexOf(
                bookedUntil!!.format(timeFormatter)
            )

            // A time not among the offered options falls back to the first option. This happens
            // for a booking earlier than the current slot today, or for an end at midnight, which
            // formats as "00:00" while the list holds "24:00".
            startTimeIndex = if (fromIndex == -1) 0 else fromIndex
            endTimeIndex = if (untilIndex == -1) 0 else untilIndex


        }
        else{
            startTimeIndex = 0
            endTimeIndex = 0
        }
        // Cleared after the first pass, so later calls start both pickers at index 0.
        firstLoad = false
        // Set the initial values in the TextViews
        binding!!.startTime.text = startTimeOptions[startTimeIndex]

        // The picker gets the current options and index. Its callback stores the chosen index and
        // writes the matching text, which submitBooking later reads back.
        binding!!.startTimeLayout.setOnClickListener {
            TimeRangeSelectionFragment.startTimeRangeSelectionFragment(
                requireActivity().supportFragmentManager, startTimeOptions, startTimeIndex,
                onTimeSelected = { _, _, value ->
                    startTimeIndex = value
                    binding!!.startTime.text = startTimeOptions[value]
                },
                itemColor = ProjectSelectionState.getHighlightColor(), titleLabel = "Select start time")

        }


        binding!!.endTime.text = endTimeOptions[endTimeIndex]

        binding!!.endTimeLayout.setOnClickListener {
            TimeRangeSelectionFragment.startTimeRangeSelectionFragment(
                requireActivity().supportFragmentManager, endTimeOptions, endTimeIndex,
                onTimeSelected = { _, _, value ->
                    endTimeIndex = value
                    binding!!.endTime.text = endTimeOptions[value]
                },
                itemColor = ProjectSelectionState.getHighlightColor(), titleLabel = "Select end time")

        }




    }



    /**
     * Reads the times from the TextViews, not from the indexes, and combines them with
     * selectedDate in the device zone before converting to UTC. For example, 09:00 at UTC+2
     * becomes "...T07:00:00.000Z".
     */
    fun submitBooking() {
        progressView.show()
        val startTimeStr = binding!!.startTime.text.toString() // from UI
        val endTimeStrOriginal = binding!!.endTime.text.toString() // from UI

        val startDateTime = ZonedDateTime.of(
            selectedDate,
            LocalTime.parse(startTimeStr, DateTimeFormatter.ofPattern("HH:mm")),
            localZone
        )
        val utcStartDateTime = startDateTime.withZoneSameInstant(utcZone)
        bookedFrom = utcStartDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))


        // LocalTime.parse cannot read "24:00", so that end is sent as 00:00 on the next day.
        val endDateToUse = if (endTimeStrOriginal == "24:00") selectedDate.plusDays(1) else selectedDate
        val endTimeStrForParsing = if (endTimeStrOriginal == "24:00") "00:00" else endTimeStrOriginal


        val endDateTimeLocal = ZonedDateTime.of(
            endDateToUse,
            LocalTime.parse(endTimeStrForParsing, DateTimeFormatter.ofPattern("HH:mm")),
            localZone
        )

        val utcEndDateTime = endDateTimeLocal.withZoneSameInstant(utcZone)
        bookedUntil = utcEndDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))

        val capacityToSend = capacity.toString()

        // The attributes hold the capacity as a string, the two UTC times, the floor ids from the
        // last updateFilters call, and amenityTypeCodes.
        val dataBody = WsaPostMeetingRoomBookingRequestAttributes()
        dataBody.capacity = capacityToSend
        dataBody.start = bookedFrom
        dataBody.end = bookedUntil
        dataBody.floorUuids = selectedFloorUuids
        dataBody.amenityTypeCodes = amenityTypeCodes

        val requestBody = MeetingRoomPostData()
        requestBody.attributes = dataBody


        WSAApplication.trackEvent(
            EventDetails(
                "Post Meeting Room Booking Requests Request",
                hashMapOf(
                    "Capacity" to capacity.toDouble(),
                    "Start" to bookedFrom,
                    "End" to bookedUntil,
                    "Floor Uuids" to selectedFloorUuids,
                    "Amenity Type Codes" to amenityTypeCodes,
                )
            )
        )

        val request = WsaPostMeetingRoomBookingRequest()
        request.data = requestBody
        // Asks for the poi, floor and building to be included with the booking result, which
        // arrives through submitResult.
        addMeetingRoomViewModel.requestMeetingRoom(
            arrayListOf(
                MeetingRoomInclude.Poi,
                MeetingRoomInclude.Floor,
                MeetingRoomInclude.Building
            ),
            request,
            ActionHandler(WorkspaceRepository(), 7)
        )


    }

    /**
     * On RESULT_OK, the labels are refreshed from the existing siteIndex and savedBuildingIndex,
     * and the floor positions are replaced from the result. updateFilters then reloads the
     * amenities for those floors.
     */
    private val locationPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            binding?.siteName?.text = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].attributes?.name
            binding?.buildingName?.text = ProjectSelectionState.getSelectedSite()?.buildingList?.get(savedBuildingIndex)?.attributes?.name
            // A missing extra gives an empty selection, so updateFilters starts no load.
            selectedFloorIndices = result.data?.getIntegerArrayListExtra("NEW_SELECTED_FLOOR_INDICES") ?: arrayListOf()
            WSAApplication.trackEvent(
                EventDetails(
                    "Building Selection In Location Picker",
                    hashMapOf("Selected BuildingId" to ProjectSelectionState.getSelectedSite()?.buildingList?.get(savedBuildingIndex)?.id)
                )
            )
            WSAApplication.trackEvent(
                EventDetails(
                    "Floor Selection In Location Picker",
                    hashMapOf("Selected Floors" to selectedFloorIndices)
                )
            )
            updateFilters()

        }
    }

    /**
     * This launcher and the three below each finish the hosting activity when their activity
     * returns RESULT_OK.
     */
    private val bookingResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            activity?.finish()
        }
    }

    val roomListLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            activity?.finish()
        }
    }

    private val roomDetailsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            activity?.finish()
        }
    }

    private val updateBookingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            activity?.finish()
        }
    }

    /**
     * Uses the singular string only for exactly 1 person.
     */
    fun updateCapacityLabel() {
        binding!!.capacityValue.text = capacity.toString()
        binding!!.capacityUnit.text = getString(if (capacity == 1) R.string.person else R.string.people)
    }
}
