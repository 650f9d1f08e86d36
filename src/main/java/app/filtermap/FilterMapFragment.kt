/*
 * Shows and edits the map filter settings for the selected project: meeting-room and desk
 * availability choices, advanced meeting-room and desk filters, neighbourhoods and facilities.
 * Saved state lives in ProjectSelectionState.store. When the store marks a section as not
 * initialized, the fragment fetches facility types through PoisViewModel or neighbourhoods through
 * LoginViewModel and observes the results as LiveData; otherwise it redraws that section from the
 * stored values. One progress dialog is shared by both loads and closes on success only after both
 * have finished. onViewCreated must read the option arrays and build the four SelectionAdapters
 * before applySavedFilters or applyNeighbourhoodFilters run, because both write into them.
 */
package app.filtermap

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.FragmentFilterMapBinding
import app.checklist.SelectionAdapter
import app.analytics.EventDetails
import app.floor.PoisViewModel
import loginstate.LoginViewModel
import loginstate.LoginStateUpdater
import app.map.ActionHandler
import app.repository2.WsaRepository
import app.model.building.ComparisonOperator
import app.model.building.FilterOption
import androidx.lifecycle.viewModelScope
import logging.LogEvent
import app.booking2.Resource
import app.booking2.ResultStatus
import app.api.model.ApiData
import android.content.Context
import android.net.ConnectivityManager
import app.poi.model.AmenityTypes
import app.poi.model.ProjectFilterKey
import app.poi.model.WsaPoiTypesResponse
import app.poi.model.WsaPoiTypesData
import app.progress.ProgressDialogHelper
import app.projectselection2.ProjectSelectionState
import neighbourhood.WsaNeighbourhoodsFilterOption

import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The fields below survive a view recreation on the same instance, while the binding, adapters and
 * RecyclerViews are rebuilt each time onViewCreated runs.
 */
class FilterMapFragment : Fragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; each binding!! access
     * elsewhere assumes the view exists and throws after onDestroyView has cleared it.
     */
    var binding: FragmentFilterMapBinding? = null
    /**
     * Assigned in onViewCreated after the observers are registered. This works because observers
     * tied to viewLifecycleOwner deliver only once the view lifecycle has started, which is after
     * onViewCreated returns.
     */
    lateinit var progressView: ProgressDialogHelper

    /**
     * Options
     */
    lateinit var meetingRoomOptions: List<String>
    /**
     * Display labels from the meeting_room_availability and desk_availability string arrays; the
     * stored selectedIndex and defaultIndex values index into them, so an index at or past the
     * array size would throw.
     */
    lateinit var deskOptions: List<String>

    /**
     * Source data for the selection lists. Adapter row i is labelled from entry i of the matching
     * list, so a list and its adapter labels must be replaced together.
     */
    var meetingRoomFilters: MutableList<AmenityTypes> = mutableListOf()
    var deskFilters: MutableList<AmenityTypes> = mutableListOf()
    var neighbourhoodFilters: MutableList<ApiData> = mutableListOf()
    /**
     * Entries may be null; a null entry still gets a row with an empty label, so positions stay
     * aligned.
     */
    var facilityFilters: MutableList<WsaPoiTypesData?> = mutableListOf()

    /**
     * These start at the store defaults only until onViewCreated replaces them with the stored
     * selectedIndex values; the reset item sets them back to the defaults.
     */
    var selectedDeskIndex = ProjectSelectionState.store.deskOptions.defaultIndex
    var selectedMeetingRoomIndex = ProjectSelectionState.store.meetingRoomOptions.defaultIndex

    /**
     * Adapters/RecyclerViews
     */
    lateinit var mrAdvancedFilterRecyclerView: RecyclerView
    /**
     * Each list has a RecyclerView and SelectionAdapter pair assigned in onViewCreated; the
     * adapter's selectedPositions holds the current picks for that list.
     */
    lateinit var mrAdvancedFilterListAdapter: SelectionAdapter


    lateinit var deskAdvancedFilterRecyclerView: RecyclerView
    lateinit var deskAdvancedFilterListAdapter: SelectionAdapter


    lateinit var neighbourhoodFilterRecyclerView: RecyclerView
    lateinit var neighbourhoodFilterListAdapter: SelectionAdapter


    lateinit var facilitiesRecyclerView: RecyclerView
    lateinit var facilitiesFilterListAdapter: SelectionAdapter


    /**
     * View Models
     */
    lateinit var getPoisViewModel: PoisViewModel
    /**
     * Used here only for its resultLiveData and viewModelScope during the neighbourhood load.
     */
    lateinit var neighbourhoodsViewModel: LoginViewModel

    /**
     * Set by the success branches of the two observers. For example, if facility types arrive
     * first, poisLoaded becomes true but the dialog stays up until neighbourhoods also succeed.
     */
    var poisLoaded = false
    var neighbourhoodsLoaded = false

    /**
     * Highlight colour from ProjectSelectionState, used for the apply button and as the track tint
     * of a switch that is on.
     */
    var backgroundColor: Int = 0
    /**
     * Registered in a field initializer so registration happens while the fragment is being
     * created, before it is started, as registerForActivityResult requires.
     */
    val meetingRoomPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PickerResultCallback(this, 0)
    )
    val deskPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PickerResultCallback(this, 1)
    )


    /**
     * Called after each successful load, so neither load on its own can close the dialog.
     */
    fun dismissProgressIfLoaded() {
        if (poisLoaded && neighbourhoodsLoaded) {
            progressView.dismissDialog()
        }
    }

    /**
     * Redraws the availability texts, the two advanced switches and the meeting-room, desk and
     * facility lists from the store. It relies on meetingRoomOptions, deskOptions and the three
     * adapters being set, so it may only run after onViewCreated has built them.
     */
    fun applySavedFilters() {
        meetingRoomFilters = ProjectSelectionState.store.allAdvancedMrFilters
        deskFilters = ProjectSelectionState.store.allAdvancedDeskFilters
        facilityFilters = ProjectSelectionState.store.allFacilities

        // Logs the store contents in a new standalone scope that is not cancelled with the
        // fragment.
        CoroutineScope(Job()).launch(block = LogEvent("FilterMapScreenFragment", "DataStore mapFilters ${ProjectSelectionState.store}"))

        // The stored index picks the label; for example, selectedIndex 1 shows the second string
        // of meeting_room_availability.
        binding!!.meetingRoomOptionText.text = meetingRoomOptions[ProjectSelectionState.store.meetingRoomOptions.selectedIndex]
        binding!!.deskOptionText.text = deskOptions[ProjectSelectionState.store.deskOptions.selectedIndex]
        binding!!.deskAdvancedFilterSwitch.isChecked = ProjectSelectionState.store.isDesksAdvancedFilterToggledOn
        binding!!.mrAdvancedFilterSwitch.isChecked = ProjectSelectionState.store.isMrAdvancedFilterToggledOn

        // The switches are set first, so the track tint and list visibility are computed from
        // their new checked state.
        this@FilterMapFragment.updateMeetingRoomTrack(
            binding!!.mrAdvancedFilterSwitch.isChecked,
            backgroundColor
        )
        this@FilterMapFragment.updateDeskTrack(binding!!.deskAdvancedFilterSwitch.isChecked, backgroundColor)

        val mrFilters = ProjectSelectionState.store.appliedAdvancedMrFilters
        // Null codes become empty labels instead of being dropped, so label i still belongs to
        // filter i.
        mrAdvancedFilterListAdapter.updateLists(
            ArrayList(meetingRoomFilters.map { data -> data.code ?: "" }),
            mrFilters
        )
        val deskFiltersApplied = ProjectSelectionState.store.appliedAdvancedDeskFilters
        deskAdvancedFilterListAdapter.updateLists(ArrayList(deskFilters.map { data -> data.code ?: "" }), deskFiltersApplied)
        val facilityFiltersApplied = ProjectSelectionState.store.appliedFacilities
        facilitiesFilterListAdapter.updateLists(
            ArrayList(facilityFilters.map { data -> data?.attributes?.name ?: "" }),
            facilityFiltersApplied
        )

        // Facilities have no switch, so visibility depends only on whether any facility types are
        // stored: the list if there are some, the empty-state layout if there are none.
        if (facilityFilters.isNotEmpty()) {
            binding!!.facilitiesList.visibility = View.VISIBLE
            binding!!.facilitiesNoFilters.noFiltersLayout.visibility = View.GONE
        } else {
            binding!!.facilitiesList.visibility = View.GONE
            binding!!.facilitiesNoFilters.noFiltersLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Redraws the neighbourhood switch and list from the store. With no stored neighbourhoods it
     * changes nothing, and neighbourhoodLayout stays as the layout defines it.
     */
    fun applyNeighbourhoodFilters() {
        neighbourhoodFilters = ProjectSelectionState.store.allNeighbourHoodFilters
        val neighbourhoodFiltersApplied = ProjectSelectionState.store.appliedNeighbourHoodFilters
        if (neighbourhoodFilters.isNotEmpty()) {
            binding!!.neighbourhoodFilterSwitch.isChecked = ProjectSelectionState.store.isNeighborHoodFilterToggledOn
            this@FilterMapFragment.updateNeighbourhoodTrack(
                binding!!.neighbourhoodFilterSwitch.isChecked,
                backgroundColor
            )
            binding!!.neighbourhoodLayout.visibility = View.VISIBLE
            neighbourhoodFilterListAdapter.updateLists(
                ArrayList(neighbourhoodFilters.map { data -> data.attributes?.name ?: "" }),
                neighbourhoodFiltersApplied
            )
        }
    }

    /**
     * Tints the meeting-room switch track with filteredColor when it is on and with grey_004038
     * when it is off. When on, it shows the list if there are meeting-room filters and the
     * empty-state layout if there are none; when off, it hides both. Example: checked with an
     * empty meetingRoomFilters shows only mrNoFilters.
     */
    fun updateMeetingRoomTrack(isChecked: Boolean, filteredColor: Int) {
        if (isChecked) {
            binding!!.mrAdvancedFilterSwitch.trackDrawable
                .setColorFilter(filteredColor, PorterDuff.Mode.SRC_IN)
            if (meetingRoomFilters.isNotEmpty()) {
                binding!!.mrAdvancedFilterList.visibility = View.VISIBLE
                binding!!.mrNoFilters.noFiltersLayout.visibility = View.GONE
            } else {
                binding!!.mrNoFilters.noFiltersLayout.visibility = View.VISIBLE
                binding!!.mrAdvancedFilterList.visibility = View.GONE
            }
        } else {
            binding!!.mrAdvancedFilterSwitch.trackDrawable
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey_004038), PorterDuff.Mode.SRC_IN)
            binding!!.mrAdvancedFilterList.visibility = View.GONE
            binding!!.mrNoFilters.noFiltersLayout.visibility = View.GONE
        }
    }

    /**
     * Same rules as updateMeetingRoomTrack, applied to the desk switch, deskFilters, the desk list
     * and its empty-state layout.
     */
    fun updateDeskTrack(isChecked: Boolean, filteredColor: Int) {
        if (isChecked) {
            binding!!.deskAdvancedFilterSwitch.trackDrawable
                .setColorFilter(filteredColor, PorterDuff.Mode.SRC_IN)
            if (deskFilters.isNotEmpty()) {
                binding!!.deskAdvancedFilterList.visibility = View.VISIBLE
                binding!!.deskNoFilters.noFiltersLayout.visibility = View.GONE
            } else {
                binding!!.deskNoFilters.noFiltersLayout.visibility = View.VISIBLE
                binding!!.deskAdvancedFilterList.visibility = View.GONE
            }
        } else {
            binding!!.deskAdvancedFilterSwitch.trackDrawable
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey_004038), PorterDuff.Mode.SRC_IN)
            binding!!.deskAdvancedFilterList.visibility = View.GONE
            binding!!.deskNoFilters.noFiltersLayout.visibility = View.GONE
        }
    }

    /**
     * Works like the other track updates, but the neighbourhood section has no empty-state layout,
     * so when it is on with no neighbourhoods the list is just hidden.
     */
    fun updateNeighbourhoodTrack(isChecked: Boolean, filteredColor: Int) {
        if (isChecked) {
            binding!!.neighbourhoodFilterSwitch.trackDrawable
                .setColorFilter(filteredColor, PorterDuff.Mode.SRC_IN)
            if (neighbourhoodFilters.isNotEmpty()) {
                binding!!.neighbourhoodFilterList.visibility = View.VISIBLE
            } else {
                binding!!.neighbourhoodFilterList.visibility = View.GONE
            }
        } else {
            binding!!.neighbourhoodFilterSwitch.trackDrawable
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey_004038), PorterDuff.Mode.SRC_IN)
            binding!!.neighbourhoodFilterList.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentFilterMapBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        binding = null
    }


    /**
     * Handles the reset item by returning the on-screen state to its defaults. Only views and
     * adapter selections change; nothing is written to ProjectSelectionState.store here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.resetButton -> {
                CoroutineScope(Job()).launch(block = LogEvent("FilterMapScreenFragment", "Reset Button Clicked"))
                selectedMeetingRoomIndex = ProjectSelectionState.store.meetingRoomOptions.defaultIndex
                binding!!.meetingRoomOptionText.text = meetingRoomOptions[selectedMeetingRoomIndex]
                selectedDeskIndex = ProjectSelectionState.store.deskOptions.defaultIndex
                binding!!.deskOptionText.text = deskOptions[selectedDeskIndex]
                // Setting isChecked to false fires a switch's change listener only if that switch
                // was on before.
                binding!!.deskAdvancedFilterSwitch.isChecked = false
                binding!!.mrAdvancedFilterSwitch.isChecked = false

                // After the selection is cleared, notifyDataSetChanged rebinds every row from the
                // emptied selection.
                this@FilterMapFragment.deskAdvancedFilterListAdapter.selectedPositions.clear()
                this@FilterMapFragment.deskAdvancedFilterListAdapter.notifyDataSetChanged()
                this@FilterMapFragment.mrAdvancedFilterListAdapter.selectedPositions.clear()
                this@FilterMapFragment.mrAdvancedFilterListAdapter.notifyDataSetChanged()
                this@FilterMapFragment.facilitiesFilterListAdapter.selectedPositions.clear()
                this@FilterMapFragment.facilitiesFilterListAdapter.notifyDataSetChanged()
                // The neighbourhood switch and list are reset only when neighbourhoods exist,
                // which matches applyNeighbourhoodFilters leaving them untouched otherwise.
                if (neighbourhoodFilters.isNotEmpty()) {
                    binding!!.neighbourhoodFilterSwitch.isChecked = false
                    this@FilterMapFragment.neighbourhoodFilterListAdapter.selectedPositions.clear()
                    this@FilterMapFragment.neighbourhoodFilterListAdapter.notifyDataSetChanged()
                }
            }
        }
        // For the reset item, too, the result of the superclass call is what is returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets things up in a fixed order: view models and observers, colour and progress dialog,
     * option arrays and indices, the four adapters, then listeners, and only then the loads or the
     * redraw from the store, which use everything set up before them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this the fragment's onOptionsItemSelected is not called for the reset item.
        setHasOptionsMenu(true)
        // Both view models are scoped to this fragment, so they and their LiveData outlive a view
        // recreation on the same instance.
        getPoisViewModel = ViewModelProvider(this)[PoisViewModel::class.java]
        neighbourhoodsViewModel = ViewModelProvider(this)[LoginViewModel::class.java]

        // Facility types: loading shows the dialog, success stores and shows them, an error while
        // offline offers a retry, and any other result, including null or an error while online,
        // just closes the dialog.
        getPoisViewModel.filters.observe(viewLifecycleOwner, Observer<Resource<WsaPoiTypesResponse?>?> { result: Resource<WsaPoiTypesResponse?>? ->
            when {
                result?.status == ResultStatus.LOADING -> {
                    // Show loading UI
                    progressView.showSafely()
                }

                result?.status == ResultStatus.SUCCESS -> {
                    val data = result.data
                    // Only the type list replaces the facility list. If it is null, the previous
                    // list is kept.
                    data?.data?.let {data->
                        facilityFilters = data.filterIsInstance<WsaPoiTypesData>().toMutableList()
                    }
                    // The facility list shows the loaded types with the stored choices.
                    facilitiesFilterListAdapter.updateLists(ArrayList(facilityFilters.map { data -> data?.attributes?.name ?: "" }), ProjectSelectionState.store.appliedFacilities)
                    // This flag is set only on success; the error branches close the dialog
                    // directly instead.
                    poisLoaded = true
                    dismissProgressIfLoaded()
                }

                result?.status == ResultStatus.ERROR && !isConnected() -> {
                    // The retry reopens the dialog and repeats the view model's last request
                    // instead of building a new one.
                    val retryAction = {
                        progressView.showSafely()
                        getPoisViewModel!!.retryLastRequest()
                    }
                    WSAApplication.deviceNotConnectedExceptionHandler(
                        retryAction,
                        binding!!.getRoot()
                    )
                    // The dialog is closed right after the retry is handed over; running the retry
                    // reopens it.
                    progressView.dismissDialog()
                }

                else -> {
                    progressView.dismissDialog()
                }
            }
        })

        // Neighbourhood results go through the same four branches as the facility observer.
        neighbourhoodsViewModel.resultLiveData.observe(viewLifecycleOwner,
            Observer<Resource<*>?> { result: Resource<*>? ->
                when {
                    result?.status == ResultStatus.LOADING -> {
                        // Show loading UI
                        progressView.showSafely()
                    }

                    result?.status == ResultStatus.SUCCESS -> {
                        // The result data must be a list or null; null gives an empty list, and
                        // items that are not ApiData are dropped.
                        val data = result.data
                        // Each neighbourhood resource becomes a filter entry with its name.
                        neighbourhoodFilters = (data as List<*>?).orEmpty().filterIsInstance<ApiData>().toMutableList()
                        neighbourhoodsLoaded = true
                        dismissProgressIfLoaded()
                    }

                    result?.status == ResultStatus.ERROR && !isConnected() -> {
                        // The retry reloads with lastNeighbourhoodFilters, the filters from the
                        // most recent loadNeighbourhoods call.
                        val retryAction = {
                            progressView.showSafely()
                            loadNeighbourhoods(lastNeighbourhoodFilters)
                        }
                        WSAApplication.deviceNotConnectedExceptionHandler(
                            retryAction,
                            binding!!.getRoot()
                        )
                        progressView.dismissDialog()
                    }

                    else -> {
                        progressView.dismissDialog()
                    }
                }
            })

        // Read before the switch listeners are built, because each CheckedChangeListener gets this
        // Int value when it is constructed.
        backgroundColor = ProjectSelectionState.getHighlightColor()


        // The helper holds the activity through a weak reference, so it does not keep the activity
        // alive.
        progressView = ProgressDialogHelper(WeakReference(activity))
        binding!!.applyButton.setBackgroundColor(backgroundColor)
        this@FilterMapFragment.meetingRoomOptions =
            resources.getStringArray(R.array.meeting_room_availability).toList()
        this@FilterMapFragment.deskOptions = resources.getStringArray(R.array.desk_availability).toList()
        // The working indices start from the stored selections, replacing the defaults set when
        // the fields were initialized.
        selectedDeskIndex = ProjectSelectionState.store.deskOptions.selectedIndex
        selectedMeetingRoomIndex = ProjectSelectionState.store.meetingRoomOptions.selectedIndex
        binding!!.meetingRoomOptionsLayout.setOnClickListener(FilterClickListener(this, 2))
        binding!!.deskOptionsLayout.setOnClickListener(FilterClickListener(this, 0))
        this@FilterMapFragment.mrAdvancedFilterRecyclerView = binding!!.mrAdvancedFilterList
        this@FilterMapFragment.mrAdvancedFilterRecyclerView.setNestedScrollingEnabled(false)
        // Each filter list is a two-column grid.
        val layoutManager = GridLayoutManager(context, 2)
        this@FilterMapFragment.mrAdvancedFilterRecyclerView.setLayoutManager(layoutManager)
        // Built from the current meetingRoomFilters, which is empty on a fresh instance; rows are
        // filled later through updateLists. The selection callback does nothing, so picks live
        // only in the adapter's selectedPositions.
        this@FilterMapFragment.mrAdvancedFilterListAdapter = SelectionAdapter(
            ArrayList(
                meetingRoomFilters.map { data -> data.code ?: "" }),
            { index, isSelected, _ ->
            }
        )
        this@FilterMapFragment.mrAdvancedFilterRecyclerView.setAdapter(this@FilterMapFragment.mrAdvancedFilterListAdapter)

        this@FilterMapFragment.deskAdvancedFilterRecyclerView = binding!!.deskAdvancedFilterList
        this@FilterMapFragment.deskAdvancedFilterRecyclerView.setNestedScrollingEnabled(false)
        val layoutManager1 = GridLayoutManager(context, 2)
        this@FilterMapFragment.deskAdvancedFilterRecyclerView.setLayoutManager(layoutManager1)
        this@FilterMapFragment.deskAdvancedFilterListAdapter = SelectionAdapter(
            ArrayList(
                deskFilters.map { data -> data.code ?: "" }),
            { index, isSelected, _ ->
            }
        )
        this@FilterMapFragment.deskAdvancedFilterRecyclerView.setAdapter(this@FilterMapFragment.deskAdvancedFilterListAdapter)

        this@FilterMapFragment.neighbourhoodFilterRecyclerView = binding!!.neighbourhoodFilterList
        this@FilterMapFragment.neighbourhoodFilterRecyclerView.setNestedScrollingEnabled(false)
        val layoutManager2 = GridLayoutManager(context, 2)
        this@FilterMapFragment.neighbourhoodFilterRecyclerView.setLayoutManager(layoutManager2)
        // Labels are neighbourhood names, or empty when a resource has no name.
        this@FilterMapFragment.neighbourhoodFilterListAdapter = SelectionAdapter(
            ArrayList(neighbourhoodFilters.map { data -> data.attributes?.name ?: "" }),
            { index, isSelected, _ ->
            }
        )
        this@FilterMapFragment.neighbourhoodFilterRecyclerView.setAdapter(this@FilterMapFragment.neighbourhoodFilterListAdapter)


        this@FilterMapFragment.facilitiesRecyclerView = binding!!.facilitiesList
        this@FilterMapFragment.facilitiesRecyclerView.setNestedScrollingEnabled(false)
        val layoutManager3 = GridLayoutManager(context, 2)
        this@FilterMapFragment.facilitiesRecyclerView.setLayoutManager(layoutManager3)
        // Facility rows use the type names; a null entry or a missing name gives an empty label.
        this@FilterMapFragment.facilitiesFilterListAdapter = SelectionAdapter(
            ArrayList(
                facilityFilters.map { data -> data?.attributes?.name ?: "" }),
            { index, isSelected, _ ->
            }
        )
        this@FilterMapFragment.facilitiesRecyclerView.setAdapter(this@FilterMapFragment.facilitiesFilterListAdapter)
        binding!!.applyButton.setOnClickListener(FilterClickListener(this, 1))
        // The listeners get a copy of backgroundColor's current value, so a later change to the
        // field would not reach them.
        binding!!.mrAdvancedFilterSwitch.setOnCheckedChangeListener(
            CheckedChangeListener(
                this, backgroundColor,
                1,
            )
        )

        binding!!.deskAdvancedFilterSwitch.setOnCheckedChangeListener(
            CheckedChangeListener(
                this, backgroundColor,
                0,
            )
        )

        binding!!.neighbourhoodFilterSwitch.setOnCheckedChangeListener(
            CheckedChangeListener(
                this, backgroundColor,
                2,
            )
        )
        // Facility types are fetched only when the store marks the filters as not initialized;
        // otherwise the stored meeting-room, desk and facility data are redrawn. A missing project
        // id is sent as an empty string.
        if (!ProjectSelectionState.store.isFiltersInitialized) {
            progressView.showSafely()
            getPoisViewModel!!.callPoisLoad(arrayListOf(ProjectFilterKey(ProjectSelectionState.getSelectedProject().id ?: "")))
        } else {
            applySavedFilters()
        }

        // Neighbourhoods have their own flag, so one section can load while the other is redrawn
        // from the store.
        if (!ProjectSelectionState.store.isNeighbourHoodsInitialized) {
            progressView.showSafely()
            loadNeighbourhoods(
                listOf(
                    WsaNeighbourhoodsFilterOption(
                        "projectUuid",
                        ProjectSelectionState.getSelectedProject().id ?: ""
                    )
                )
            )
        } else {
            applyNeighbourhoodFilters()
        }


        // The screen's analytics event is sent on every view creation, with the selected project
        // id turned into a string.
        WSAApplication.trackEvent(
            EventDetails("Map Filters", hashMapOf("Project ID" to ProjectSelectionState.getSelectedProject().id.toString()))
        )
    }

    /**
     * Set by loadNeighbourhoods so the offline retry can repeat the same request.
     */
    var lastNeighbourhoodFilters: List<WsaNeighbourhoodsFilterOption> = emptyList()

    /**
     * Loads the neighbourhoods matching [filters] (each an equality filter) into
     * neighbourhoodsViewModel.resultLiveData.
     */
    fun loadNeighbourhoods(filters: List<WsaNeighbourhoodsFilterOption>) {
        lastNeighbourhoodFilters = filters
        // Each option becomes an equality condition; for example, ("projectUuid", id) becomes
        // FilterOption("projectUuid", EQ, id).
        val inputs = filters.map { FilterOption(it.attributeName, ComparisonOperator.EQ, it.attributeValue) }
        // The load runs in the view model's scope, so it is cancelled only when the view model is
        // cleared, not when the view is destroyed.
        neighbourhoodsViewModel.viewModelScope.launch {
            LoginStateUpdater(ActionHandler(WsaRepository(), 0), inputs, neighbourhoodsViewModel).updateState()
        }
    }

    /** Whether the device has a network connection now (a failed request without one offers a retry). */
    fun isConnected(): Boolean =
        (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
