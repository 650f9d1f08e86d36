/*
 * Lets the user pick a site, building and floor from the project held by ProjectSelectionState,
 * each level chosen in a SelectionListActivity started for a result. onCreateView resolves the
 * starting site, building and floor from the metadata cache or the current selection, stores their
 * indexes as the initial ones, and wires each row to its launcher. Results flow into selectSite,
 * selectBuilding and selectFloor, which cascade downward: a new site resets building and floor,
 * and a new building resets floor, while going back to the initial choice restores the initial
 * lower indexes. Every select call updates a label and reruns updateConfirmState, and all of them
 * need the binding that onCreateView creates.
 */
package app.dalradex

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import databinding.FragmentSelectionBinding
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.projectselection.model.WsaBuilding
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import com.rensabex.li.interactworkspace.projectselection.model.WsaSite
import com.rensabex.li.interactworkspace.selectionlist.activity.SelectionListActivity

class ProjectSelectionFragment : Fragment() {
    private var site: WsaSite? = null
    private var building: WsaBuilding? = null
    private var floor: WsaFloor? = null
    /**
     * Set in onCreateView; the accessors below read it.
     */
    private var _binding: FragmentSelectionBinding? = null
    val binding get() = _binding
    /**
     * Non-null view of the binding; the `!!` throws NullPointerException if used before
     * onCreateView has run.
     */
    private val selectionBinding
        get() = _binding!!

    /**
     * A value of -1 means nothing is selectable at that level, either because the list is empty or
     * because indexOf found no match.
     */
    var selectedSiteIndex = 0
    var selectedBuildingIndex = 0
    var selectedFloorIndex = 0
    /**
     * Snapshot taken in onCreateView; it is compared with the selected indexes to enable confirm
     * and to decide whether to restore or reset the lower levels.
     */
    private var initialSiteIndex = 0
    private var initialBuildingIndex = 0
    private var initialFloorIndex = 0

    // Confirm is only enabled for a complete selection that differs from the initial one
    private fun updateConfirmState() {
        // Example: initial (0,1,2) with selected (0,1,3) enables the button; selected (0,1,2) or
        // any -1 disables it.
        selectionBinding.confirmButton.isEnabled =
            selectedSiteIndex != -1 &&
            selectedBuildingIndex != -1 &&
            selectedFloorIndex != -1 &&
            (selectedSiteIndex != initialSiteIndex ||
                selectedBuildingIndex != initialBuildingIndex ||
                selectedFloorIndex != initialFloorIndex)

        setConfirmAlpha(selectionBinding.confirmButton.isEnabled)
    }

    /**
     * Registered in a property initializer so registration happens while the fragment is being
     * constructed, before it is started, as registerForActivityResult requires.
     */
    val siteLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any other result code, such as a cancelled pick, leaves the selection as it was.
            if (it.resultCode == RESULT_OK) {
                // getIntExtra falls back to -1 when the extra is missing.
                it.data?.let { intent ->
                    val index = intent.getIntExtra("EXTRA_ITEM_SELECTED", -1)
                    (selectedSiteIndex != index).let { changed ->
                        selectSite(index)
                        // `changed` is computed before selectSite overwrites selectedSiteIndex; a
                        // new site other than the initial one forces building and floor back to
                        // the first entries.
                        if (changed && index != initialSiteIndex) {
                            selectBuilding(0)
                            selectFloor(0)
                        }
                    }
                }
            }
        }

    val buildingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                it.data?.let { intent ->
                    val index = intent.getIntExtra("EXTRA_ITEM_SELECTED", -1)
                    (selectedBuildingIndex != index).let { changed ->
                        selectBuilding(index)
                        // A new building other than the initial one forces the floor back to the
                        // first entry.
                        if (changed && index != initialBuildingIndex) {
                            selectFloor(0)
                        }
                    }
                }
            }
        }

    /**
     * Looks up the site through selectedSiteIndex, so that index must be valid here; a site with
     * no buildings sets -1 and clears both the building and floor labels.
     */
    internal fun selectBuilding(position: Int) {
        val currentSite = ProjectSelectionState.getSelectedProject().sitelist[selectedSiteIndex]
        val buildings = currentSite.buildingList
        if (buildings.isNotEmpty()) {
            selectedBuildingIndex = position
            selectionBinding.buildingName.text = buildings[position].attributes?.name
        } else {
            selectedBuildingIndex = -1
            selectionBinding.buildingName.text = ""
            selectionBinding.floorName.text = ""
        }
        updateConfirmState()
        // Example: initial (1,2,4); choosing building 2 under site 1 restores floor 4, while
        // building 3 selects floor 0.
        if (selectedSiteIndex == initialSiteIndex && selectedBuildingIndex == initialBuildingIndex) {
            selectFloor(initialFloorIndex)
        } else {
            selectFloor(0)
        }
    }

    /**
     * Floor is the lowest level, so nothing cascades from this result.
     */
    val floorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                it.data?.let { intent ->
                    val index = intent.getIntExtra("EXTRA_ITEM_SELECTED", -1)
                    selectFloor(index)
                }
            }
        }

    internal fun selectFloor(position: Int) {
        val currentSite = ProjectSelectionState.getSelectedProject().sitelist[selectedSiteIndex]
        // getOrNull turns a -1 building index into an empty floor list, which gives floor -1 and a
        // blank label.
        val currentBuilding = currentSite.buildingList.getOrNull(selectedBuildingIndex)
        val floors = currentBuilding?.floorList.orEmpty()
        if (floors.isNotEmpty()) {
            selectedFloorIndex = position
            selectionBinding.floorName.text = floors[position].attributes?.name
        } else {
            selectedFloorIndex = -1
            selectionBinding.floorName.text = ""
        }
        updateConfirmState()
    }

    /**
     * The index is stored before the emptiness check, so with no sites the labels and confirm
     * state stay unchanged.
     */
    internal fun selectSite(index: Int) {
        selectedSiteIndex = index
        val sites = ProjectSelectionState.getSelectedProject().sitelist
        if (sites.isNotEmpty()) {
            val currentSite = sites[selectedSiteIndex]
            selectionBinding.siteName.text = currentSite.attributes?.name
            updateConfirmState()
            // Returning to the initial site restores the initial building and floor; any other
            // site starts at the first building and floor.
            if (selectedSiteIndex == initialSiteIndex) {
                selectBuilding(initialBuildingIndex)
                selectFloor(initialFloorIndex)
            } else {
                selectBuilding(0)
                selectFloor(0)
            }
        }
    }

    /**
     * Packs the names, the current index and the title resource into extras; the launched list
     * returns its pick in the same EXTRA_ITEM_SELECTED key that the launchers read.
     */
    fun createSelectionIntent(
        items: ArrayList<String>,
        selectedItem: Int,
        @StringRes requestTitle: Int,
    ): Intent {
        val intent = Intent(activity, SelectionListActivity::class.java)
        intent.putStringArrayListExtra("EXTRA_ITEMS_LIST", items)
        intent.putExtra("EXTRA_ITEM_SELECTED", selectedItem)
        intent.putExtra("EXTRA_TOOLBAR_TITLE", requestTitle)
        return intent
    }

    private fun setConfirmAlpha(enable : Boolean) {
        // Drawable alpha runs from 0 to 255, so 77 leaves a disabled button at about 30% opacity.
        val _alpha = if (enable) 255 else 77
        selectionBinding.confirmButton.background.alpha = _alpha
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectionBinding.inflate(inflater, container, false)

        val sites = ProjectSelectionState.getSelectedProject().sitelist
        // The cached site takes precedence over the state's selected site.
        site = ProjectSelectionState.metadataCache.site ?: ProjectSelectionState.getSelectedSite()
        // indexOf yields -1 when the site is null or not in the project's list.
        selectedSiteIndex = sites.indexOf(site)
        val buildings = site?.buildingList
        initialSiteIndex = selectedSiteIndex

        building = ProjectSelectionState.metadataCache.building ?: ProjectSelectionState.getSelectedBuilding()
        // The building is looked up in the resolved site's list; a null site or an unknown
        // building gives -1.
        selectedBuildingIndex = buildings?.indexOf(building) ?: -1
        initialBuildingIndex = selectedBuildingIndex
        val floors = building?.floorList
        // Uses the cached floor, otherwise the first selected floor, otherwise null.
        floor = ProjectSelectionState.metadataCache.floor ?: ProjectSelectionState.getSelectedFloors().run { if (isNotEmpty()) get(0) else null }
        selectedFloorIndex = floors?.indexOf(floor) ?: -1
        initialFloorIndex = selectedFloorIndex

        selectionBinding.confirmButton.setBackgroundColor(ProjectSelectionState.getHighlightColor())
        setConfirmAlpha(selectionBinding.confirmButton.isEnabled)

        with(selectionBinding) {
            siteName.text = site?.attributes?.name
            buildingName.text = building?.attributes?.name
            floorName.text = floor?.attributes?.name
            // The starting selection equals the initial one, so confirm starts disabled.
            confirmButton.isEnabled = false
            setConfirmAlpha(selectionBinding.confirmButton.isEnabled)
            confirmButton.setOnClickListener(SiteSelectionClickListener(this@ProjectSelectionFragment, 0))
            siteLayout.setOnClickListener {
                val intent =
                    createSelectionIntent(
                        sites.map {
                            // The `!!` throws if any site lacks attributes or a name.
                            it.attributes!!.name!!
                        } as ArrayList<String>,
                        selectedSiteIndex,
                        R.string.title_select_site,
                    )
                siteLauncher.launch(intent)
            }
            buildingLayout.setOnClickListener {
                val intent =
                    createSelectionIntent(
                        (sites.getOrNull(selectedSiteIndex)?.buildingList?.map {
                            it.attributes!!.name!!
                        } as? ArrayList<String>) ?: arrayListOf(),
                        selectedBuildingIndex,
                        R.string.title_select_building,
                    )
                buildingLauncher.launch(intent)
            }
            floorLayout.setOnClickListener {
                val intent =
                    createSelectionIntent(
                        (sites.getOrNull(selectedSiteIndex)?.buildingList?.getOrNull(selectedBuildingIndex)?.floorList?.map {
                            it.attributes!!.name!!
                        } as? ArrayList<String>) ?: arrayListOf(),
                        selectedFloorIndex,
                        R.string.title_select_floor,
                    )
                floorLauncher.launch(intent)
            }
        }

        return selectionBinding.root
    }
}
