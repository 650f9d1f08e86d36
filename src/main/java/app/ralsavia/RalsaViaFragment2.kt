/*
 * Lets the user pick a site, building and floors, plus a POI in KIOSK mode, from the project held
 * in ProjectSelectionState, then saves the choice to preferences and opens HomeActivity.
 * onCreateView binds the views, wires the listeners and observers, and then does one of two
 * things. If ProjectSelectionState.loaded is false it rebuilds the indices from stored preference
 * ids; otherwise it asks ProjectDetailsViewModel to load the project. siteIndex, buildingIndex,
 * poiIndex and selectedFloorIndices are the shared selection state, with -1 or an empty list
 * meaning nothing chosen. optionsMenuVisible decides whether the Done item shows, applied through
 * invalidateOptionsMenu and onPrepareOptionsMenu.
 */
package app.ralsavia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaComparisonOperator
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude
import com.rensabex.li.interactworkspace.selectionlist.activity.SelectionListActivity
import app.binding.FragmentRalsaViaBinding
import app.checklist.SelectionAdapter
import app.callbacks.FunctionObserver
import app.progress.ProgressDialogHelper
import app.floor.PoisViewModel
import app.projectselection2.ProjectSelectionState
import app.projectselection3.ProjectDetailsViewModel
import app.checklist.SelectionListener
import app.repository.wsa.WsaRepository
import app.location.AppCallbacks
import app.poi.model.WsaPoisDataStore
import res.AppMode
import logging.logEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Random

/**
 * Implements SelectionListener so the floor adapter, built with this fragment as its listener, can
 * report checked floors through onSelectionChanged.
 */
class RalsaViaFragment2 : Fragment(), SelectionListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! use in updateModeVisibility
     * holds only while the view exists.
     */
    var binding: FragmentRalsaViaBinding? = null
    lateinit var siteName: TextView
    lateinit var siteItem: RelativeLayout
    lateinit var buildingName: TextView
    lateinit var buildingItem: RelativeLayout
    lateinit var selectAllCheckBox: CheckBox
    lateinit var floorsListView: RecyclerView
    lateinit var workplaceLayout: RelativeLayout
    lateinit var poiLayout: RelativeLayout
    lateinit var poiName: TextView
    lateinit var poiItem: RelativeLayout
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var progressView: ProgressDialogHelper
    lateinit var poiHeader: RelativeLayout

    /**
     * Positions into sitelist and its buildingList; -1 means no site or building, and code that
     * indexes with them must check for it first.
     */
    @JvmField var siteIndex: Int = 0
    @JvmField var buildingIndex: Int = 0
    /**
     * Position of ProjectSelectionState.dataSettings inside pendingItems, or -1 when no POI is
     * chosen.
     */
    @JvmField var poiIndex: Int = -1

    lateinit var getProjectDetailsViewModel: ProjectDetailsViewModel
    lateinit var getPoisViewModel: PoisViewModel
    lateinit var floorsListAdapter: SelectionAdapter
    /**
     * Read by onPrepareOptionsMenu to show or hide the Done item; change it only through
     * refreshOptionsMenu so the menu is redrawn.
     */
    var optionsMenuVisible: Boolean = false
    var ignoreCheckChange: Boolean = false
    // Track selected floor indices
    var selectedFloorIndices: ArrayList<Int> = arrayListOf()

    // Activity Result Launchers
    @JvmField val siteSelectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), KioskResultCallback(this, 0))

    /**
     * These registrations run as field initializers during construction, before the fragment is
     * started, which registerForActivityResult requires; each callback gets its own code (0, 1,
     * 2).
     */
    @JvmField val buildingSelectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), KioskResultCallback(this, 1))

    @JvmField val poiSelectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), KioskResultCallback(this, 2))

    fun setSelectAllChecked(checked: Boolean, updateFlag: Boolean) {
        // CompoundButton calls its change listener synchronously inside the isChecked setter, so
        // ignoreCheckChange is true exactly while that callback runs for a change made from code.
        if (updateFlag) {
            ignoreCheckChange = true
            selectAllCheckBox.isChecked = checked
            ignoreCheckChange = false
        } else {
            selectAllCheckBox.isChecked = checked
        }
    }


    fun resetPoiName() {
        poiName.text = ""
        // Reset POI index
        if (selectedFloorIndices.isEmpty()) {
            poiIndex = -1
        } else {
            loadPoisForFloor()
        }
    }

    fun updateModeVisibility() {
        // Only PCA mode changes anything here: the floor UI is hidden, and Done is offered as soon
        // as both a site and a building are chosen, since no floor choice is needed.
        if (WSAApplication.mode == AppMode.PCA) {
            binding!!.floorHeader.visibility = View.GONE
            floorsListView.visibility = View.GONE

            if (siteIndex != -1 && buildingIndex != -1) {
                refreshOptionsMenu(true)
            } else {
                refreshOptionsMenu(false)
            }
        }
    }

    /**
     * Packs the items, the preselected position and a title resource id into the extras that
     * SelectionListActivity reads.
     */
    fun createSelectionListIntent(items: ArrayList<String?>, displayPosition: Int, title: Int): Intent {
        return Intent(activity, SelectionListActivity::class.java).apply {
            putStringArrayListExtra("EXTRA_ITEMS_LIST", items)
            putExtra("EXTRA_ITEM_SELECTED", displayPosition)
            putExtra("EXTRA_TOOLBAR_TITLE", title)
        }
    }

    /**
     * Precondition: selectedFloorIndices is non-empty and siteIndex and buildingIndex are valid,
     * or first() and the list lookups throw. Both callers shown check the list first.
     */
    fun loadPoisForFloor() {
        progressView.showSafely()
        val selectedProject = ProjectSelectionState.getSelectedProject()
        val floors = selectedProject.sitelist[siteIndex].buildingList[buildingIndex].floorList
        // Only the first selected floor is used; for selections [2, 0] POIs come from floor 2.
        val selectedFloorId = floors[selectedFloorIndices.first()].id ?: ""

        // Filters on the floor id plus a category code, and the result arrives through the
        // poisLiveData observer set up in onCreateView.
        getPoisViewModel.launchPoisFetch(
            getPoisViewModel,
            WsaFilterOption("floorUuid", WsaComparisonOperator.EQ, selectedFloorId),
            WsaFilterOption(
                "poiTypeCategoryCode",
                WsaComparisonOperator.EQ,
                "meeting-room,kiosk"
            ),
            AppCallbacks(continuation.WsaRepository(0), 0)
        )
    }

    fun updateSelectionViews() {
        val siteList = ProjectSelectionState.getSelectedProject().sitelist
        // Walks down from site to building to floors and stops at the first level that is empty or
        // unselected, clearing that level's index so later code sees -1.
        if (siteList.isEmpty() || siteIndex == -1) {
            siteIndex = -1
            return
        }
        siteName.text = siteList[siteIndex].attributes?.name
        workplaceLayout.visibility = View.VISIBLE

        val buildingList = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList
        if (buildingList.isEmpty() || buildingIndex == -1) {
            buildingIndex = -1
            buildingName.text = ""
            return
        }
        buildingName.text = buildingList[buildingIndex].attributes?.name
        updateModeVisibility()

        val floorList = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList[buildingIndex].floorList
        if (floorList.isEmpty()) {
            return
        }

        // Update floor list adapter
        floorsListAdapter.updateLists(
            ArrayList(floorList.map { floor -> floor.attributes?.name }) as ArrayList<String>,
            selectedFloorIndices
        )
        // Starts unchecked and the checks below raise it. With 3 floors and selection [0, 2] it
        // stays unchecked and Done shows; with [0, 1, 2] the sizes match and it becomes checked.
        setSelectAllChecked(false, true)
        selectAllCheckBox.visibility =
            if (WSAApplication.instance.getModeFromPreference() == AppMode.KIOSK) View.GONE else View.VISIBLE
        floorsListView.visibility = if (WSAApplication.mode == AppMode.PCA) View.GONE else View.VISIBLE
        if (selectedFloorIndices.size > 0) {
            refreshOptionsMenu(true)
        }

        if (floorList.size == selectedFloorIndices.size) {
            setSelectAllChecked(true, true)
            refreshOptionsMenu(true)
        }
        if (floorList.size == 1) {
            // With a single floor the box is checked without the ignore flag, so its listener
            // treats this like a user tap, and is then hidden.
            setSelectAllChecked(true, false)
            selectAllCheckBox.visibility = View.GONE
        }
        // Show the selected POI
        if (WSAApplication.instance.getModeFromPreference().name == "KIOSK") {
            val dataSettings = ProjectSelectionState.dataSettings
            poiIndex = if (dataSettings == null) -1 else ProjectSelectionState.pendingItems.indexOf(dataSettings)
            poiName.text = if (poiIndex == -1) "" else (ProjectSelectionState.pendingItems[poiIndex] as? WsaPoisDataStore)?.poisAttributes?.name
        }
    }

    fun onBuildingSelected(displayPosition: Int) {
        // A new building invalidates the floor choice, so Done is hidden and the selection is
        // cleared before the new floors are shown.
        refreshOptionsMenu(false)
        selectedFloorIndices = arrayListOf()
        val siteIndex = siteIndex
        val buildingList = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList

        if (buildingList.isEmpty()) {
            buildingIndex = -1
            buildingName.text = ""
            selectAllCheckBox.visibility = View.GONE
            floorsListView.visibility = View.GONE
        } else {
            // displayPosition is used as the building index as given, with no range check here.
            buildingIndex = displayPosition
            buildingName.text = buildingList[buildingIndex].attributes?.name

            val floorList = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList[buildingIndex].floorList
            if (floorList.isEmpty()) {
                selectAllCheckBox.visibility = View.GONE
                floorsListView.visibility = View.GONE
            } else {
                // Update floor list display
                val displayItems = ArrayList(floorList.map { it.attributes?.name })
                // Replaces only the item names; no selection is passed because it was just cleared
                // above.
                SelectionAdapter.replaceItems(floorsListAdapter, displayItems as ArrayList<String>)
                setSelectAllChecked(false, true)
                selectAllCheckBox.visibility = if (WSAApplication.instance.getModeFromPreference() == AppMode.KIOSK) View.GONE else View.VISIBLE
                floorsListView.visibility = View.VISIBLE
                if (floorList.size == 1) {
                    setSelectAllChecked(true, false)
                    selectAllCheckBox.visibility = View.GONE
                }
            }
        }
        // Runs last so that in PCA mode it can override the floor visibility set above and turn
        // Done back on.
        updateModeVisibility()
    }

    override fun onSelectionChanged(
        selectedList: ArrayList<*>,
        isAllSelected: Boolean,
        floorFilterList: ArrayList<*>
    ) {
        // Update selected indices
        selectedFloorIndices = selectedList as ArrayList<Int>
        // Update Select All checkbox state
        setSelectAllChecked(isAllSelected, true)

        // Show/hide save button based on selection
        if (selectedFloorIndices.isNotEmpty()) {
            refreshOptionsMenu(true)
        } else {
            refreshOptionsMenu(false)
        }
        // The POI belongs to a floor, so any change of floors drops the shown POI and refetches
        // for the new first floor.
        resetPoiName()
    }

    fun updatePoiName() {
        val dataSettings = ProjectSelectionState.dataSettings
        poiIndex = if (dataSettings == null) -1 else ProjectSelectionState.pendingItems.indexOf(dataSettings)
        poiName.text = if (poiIndex == -1) "" else (ProjectSelectionState.pendingItems[poiIndex] as? WsaPoisDataStore)?.poisAttributes?.name
    }

    fun refreshOptionsMenu(isEnable: Boolean) {
        optionsMenuVisible = isEnable
        // invalidateOptionsMenu makes the activity call onPrepareOptionsMenu again; with no
        // attached activity only the flag changes, and it takes effect at the next menu
        // preparation.
        activity?.invalidateOptionsMenu() // Force refresh menu
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentRalsaViaBinding.inflate(inflater, container, false)
        this.binding = binding

        siteName = binding.siteName
        siteItem = binding.siteItem
        buildingName = binding.buildingName
        buildingItem = binding.buildingItem
        selectAllCheckBox = binding.selectAllCheckBox
        floorsListView = binding.floorsListView
        workplaceLayout = binding.workplaceLayout
        poiLayout = binding.poiLayout
        poiHeader = binding.poiHeader
        poiName = binding.poiName
        poiItem = binding.poiItem
        coordinatorLayout = binding.coordinatorLayout
        // Holds the activity weakly so the dialog helper does not keep it alive.
        progressView = ProgressDialogHelper(WeakReference(activity))
        // KIOSK-specific behavior
        if (WSAApplication.instance.getModeFromPreference() == AppMode.KIOSK){
            poiHeader.visibility = View.VISIBLE
            poiLayout.visibility = View.VISIBLE
            // The POI row is only shown and clickable in KIOSK mode; each SelectionClickListener
            // gets its own code.
            poiItem.setOnClickListener(SelectionClickListener(this, 2))
        }
        // Set click listeners using listener classes
        siteItem.setOnClickListener(SelectionClickListener(this, 1))
        buildingItem.setOnClickListener(SelectionClickListener(this, 0))
        selectAllCheckBox.setOnCheckedChangeListener(CheckedChangeListener(this, 1))

        // ViewModel setup
        getProjectDetailsViewModel = ViewModelProvider(requireActivity()).get(ProjectDetailsViewModel::class.java)
        getPoisViewModel = ViewModelProvider(requireActivity()).get(PoisViewModel::class.java)


        floorsListView = binding.floorsListView
        // trailingEnabled is on only in KIOSK mode, the same mode in which the select-all box is
        // hidden.
        floorsListAdapter = SelectionAdapter(ArrayList(), this).apply {
            trailingEnabled = WSAApplication.instance.getModeFromPreference() == AppMode.KIOSK
        }
        floorsListView.adapter = floorsListAdapter

        // Observe ViewModel data
        getProjectDetailsViewModel.projectResult.observe(
            viewLifecycleOwner,
            FunctionObserver(2, ApiResultCallback(this, 1))
        )

        getPoisViewModel.poisLiveData.observe(
            viewLifecycleOwner,
            FunctionObserver(2, ApiResultCallback(this, 0))
        )
        if (!ProjectSelectionState.loaded) {
            // Restore the stored selection (-1 if not found)
            progressView.showSafely()
            val storedSiteId = WSAApplication.instance.getSiteIdFromPreference()
            val storedBuildingId = WSAApplication.instance.getBuildingIdFromPreference()
            val storedFloorId = WSAApplication.instance.getFloorIdFromPreference()
            // indexOfFirst gives -1 when the stored id is missing, and each level below is skipped
            // in that case.
            siteIndex = ProjectSelectionState.getSelectedProject().sitelist.indexOfFirst { it.id == storedSiteId }

            buildingIndex = if (siteIndex == -1) -1 else ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList.indexOfFirst { it.id == storedBuildingId }
            if (buildingIndex != -1) {
                val floorList = ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList[buildingIndex].floorList
                val floorIds = floorList.map { it.id }
                // Adds every floor whose id equals the stored one; with floor ids [a, b, c] and
                // stored b this gives [1].
                storedFloorId?.let { id ->
                    floorIds.forEachIndexed { index, floorId ->
                        if (floorId == id) {
                            selectedFloorIndices.add(index)
                        }
                    }
                }
            }
            // POIs are fetched only in KIOSK mode and only when a stored floor was found, which
            // meets the precondition of loadPoisForFloor.
            if (WSAApplication.instance.getModeFromPreference() == AppMode.KIOSK && selectedFloorIndices.isNotEmpty()){
                WSAApplication.instance.getPoiIdFromPreference()
                loadPoisForFloor()
            }
            // Runs after the indices are restored so the labels, floor list and Done state reflect
            // them.
            updateSelectionViews()
            progressView.dismissDialog()
        } else {
            progressView.showSafely()
            // Asks for sites, buildings and floors together, which is the tree the methods above
            // walk through.
            getProjectDetailsViewModel.loadProject(
                WSAApplication.instance.getProjectUuidFromPreference()?:"",
                arrayListOf(
                    WsaTypeToInclude.SITES,
                    WsaTypeToInclude.BUILDINGS,
                    WsaTypeToInclude.FLOORS
                ),
                WsaRepository(0)
            )
        }
        // KIOSK-specific: Reset POI name on load
        if (WSAApplication.instance.getModeFromPreference() == AppMode.KIOSK) {
            // Runs after either branch, so in KIOSK mode the POI label always starts empty and, if
            // floors are selected, POIs are fetched again.
            resetPoiName()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so it is not kept past the view's lifecycle.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuDone -> {
                // Save selected floor data
                CoroutineScope(Job()).launch {
                    logEvent(
                        "KioskRalsaViaFragment",
                        "Save clicked"
                    )
                }
                WSAApplication.instance.setIsFloorSelectedToPreference(true)
                // Assumes siteIndex and buildingIndex are valid, which holds when Done became
                // visible only after both were chosen.
                WSAApplication.instance.setSiteIdToPreference(ProjectSelectionState.getSelectedProject().sitelist[siteIndex].id)
                WSAApplication.instance.setBuildingIdToPreference(ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList[buildingIndex].id)
                // Floor ids are stored as a set, so duplicates in the selection collapse to one
                // entry.
                WSAApplication.instance.setFloorIdsToPreference(
                    selectedFloorIndices.map { floorIndex ->
                        ProjectSelectionState.getSelectedProject().sitelist[siteIndex].buildingList[buildingIndex].floorList[floorIndex.toInt()].id
                    }.toSet()
                )
                // Stores null when no POI was chosen.
                WSAApplication.instance.setPoiIdToPreference(ProjectSelectionState.dataSettings?.poisID)
                // A value from 0 to 12 inclusive is passed to HomeActivity as AVATAR_COLOR_INDEX.
                val hueSlot = Random().nextInt(13)
                val intent = Intent(activity, HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra("AVATAR_COLOR_INDEX", hueSlot)
                }
                startActivity(intent)
                // Closes the selection screen so back navigation does not return to it.
                activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Looks up menuDone by id and applies the flag set by refreshOptionsMenu each time the
        // menu is prepared.
        menu.findItem(R.id.menuDone).isVisible = optionsMenuVisible
    }
}
