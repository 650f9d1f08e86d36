/*
 * Lets the user choose floors of the saved site and building of the selected project and then
 * saves the choice. onCreateView finds site, building and floors from the ids stored in
 * preferences, fills a checklist adapter with one item per named floor and marks the saved ones as
 * checked. The select-all box updates selectedPositions and hasSelection and calls
 * invalidateOptionsMenu, so onPrepareOptionsMenu shows the done item only while something is
 * selected. The done item saves the picked floor ids, resets the shared ProjectSelectionState
 * caches, starts HomeActivity in a new task and sends an analytics event.
 */
package app.ralsavia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaFloor
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.Random
import app.projectselection3.ProjectDetailsViewModel
import mapdetails.MapLocationDetails
import models.FloorListItem
import app.checklist.CheckListAdapter
import app.binding.ToolbarBinding
import logging.logD
import app.progress.ProgressDialogHelper
import calendar.Analytics as AppSession
import app.booking2.PreferenceKey
import app.projectselection2.ProjectSelectionState

class RalsaViaFragment : Fragment() {

    private var binding: ToolbarBinding? = null
    /**
     * Indices into the selected project's site list and into that site's building list; -1 until
     * onCreateView finds the saved ids.
     */
    private var siteIndex: Int = -1
    private var buildingIndex: Int = -1
    /**
     * Positions of checked floors; the done action uses them to pick which floor ids to save.
     */
    @JvmField var selectedPositions: ArrayList<Int> = ArrayList()
    private lateinit var floorRecyclerView: RecyclerView
    private lateinit var progressView: ProgressDialogHelper
    private lateinit var selectAllCheckBox: CheckBox
    lateinit var adapter: CheckListAdapter
    /**
     * Drives the done item's visibility in onPrepareOptionsMenu.
     */
    @JvmField var hasSelection = false
    /**
     * True only while the select-all box is being changed from code, so its listener can skip that
     * change.
     */
    var ignoreCheckChange = false

    /**
     * CompoundButton calls its listener from inside the isChecked setter, so the flag must be set
     * before and cleared right after; otherwise the listener would call selectAll again and
     * replace selectedPositions.
     */
    fun setSelectAllChecked(checked: Boolean) {
        ignoreCheckChange = true
        selectAllCheckBox.isChecked = checked
        ignoreCheckChange = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_floor_selection, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val bindRoot = ToolbarBinding.inflate(inflater, container, false)
        binding = bindRoot
        setHasOptionsMenu(true)

        // The binding's action and title views are cast to RecyclerView and CheckBox; any other
        // view type throws ClassCastException here.
        floorRecyclerView = binding!!.actionView as RecyclerView
        selectAllCheckBox = binding!!.titleView as CheckBox
        progressView = ProgressDialogHelper(WeakReference(activity))
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = CheckListAdapter(arrayListOf(), this)
        floorRecyclerView.layoutManager = layoutManager
        floorRecyclerView.adapter = adapter
        selectAllCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (ignoreCheckChange) return@setOnCheckedChangeListener // Prevents reacting to programmatic changes
            if (isChecked) {
                adapter.selectAll()
            } else {
                adapter.unSelectAll()
            }
            // Takes the adapter's list after the bulk change, so the done action reads the new
            // selection.
            selectedPositions = adapter.selectedPositions
            // As in the fuller copy of this listener (CheckedChangeListener kind 0): the done
            // action follows the box.
            hasSelection = isChecked
            activity?.invalidateOptionsMenu()
        }


        val viewModel = ViewModelProvider(requireActivity()).get(
            ProjectDetailsViewModel::class.java
        )
        // The dialog is shown and dismissed within this method, since all the data read here comes
        // from shared state and preferences.
        progressView.showSafely()
        val selectedSiteId = AppSession.preferences().getString(PreferenceKey.SELECTED_SITE_ID)
        val selectedBuildingId = AppSession.preferences().getString(PreferenceKey.SELECTED_BUILDING_ID)
        // A missing saved set becomes an empty list, so no floor starts checked.
        val savedFloors = AppSession.preferences().getStringSet(PreferenceKey.SELECTED_FLOORS_ID)?.toMutableList() ?: mutableListOf()
        // Site, building and floor are found by the ids saved in preferences. If an id is not
        // found, indexOfFirst gives -1 and no floors are listed.
        siteIndex = ProjectSelectionState.selectedProject!!.sitelist.indexOfFirst {
            it.id == selectedSiteId
        }
        buildingIndex = if (siteIndex == -1) -1 else
            ProjectSelectionState.selectedProject!!.sitelist[siteIndex].buildingList.indexOfFirst {
                it.id == selectedBuildingId
            }
        val floorList: List<WsaFloor> = if (buildingIndex == -1) emptyList() else ProjectSelectionState.selectedProject!!.sitelist[siteIndex].buildingList[buildingIndex].floorList
        // Each saved id becomes its position in floorList, or -1 when the id is not in it; for
        // floors F1, F2, F3 with saved {F3} this gives [2].
        selectedPositions = ArrayList(savedFloors.map { savedFloor ->
            floorList.indexOfFirst { it.id == savedFloor }
        })
        val floorNames = floorList.mapNotNull { it.attributes?.name }
        // Create list of FloorListItem objects with names and selection state
        val floorItems: List<FloorListItem> = floorNames.mapIndexed { index, name ->
            FloorListItem(name, selectedPositions.contains(index), index == floorNames.size - 1)
        }.toMutableList()
        adapter.setItems(floorItems) // Update adapter with items
        // From here on the adapter's list is used in place of the one built from preferences.
        selectedPositions = adapter.selectedPositions

        // A building with a single floor has it selected at once.
        if (floorNames.size == 1) {
            adapter.selectAll()
            selectedPositions = adapter.selectedPositions
        }
        // When the counts match, the box is checked without running its listener; with no floors
        // both sizes are 0, so it is checked then too.
        val allFloorsSelected = floorNames.size == selectedPositions.size
        if (allFloorsSelected) {
            setSelectAllChecked(true)
        }
        hasSelection = selectedPositions.isNotEmpty()
        activity?.invalidateOptionsMenu()
        progressView.dismissDialog()
        return bindRoot.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.action_done_setting) {
            // Uses the indices found in onCreateView; the floors kept are those whose positions
            // are in selectedPositions, and floors with a null id are dropped.
            val floorList: List<WsaFloor> = ProjectSelectionState.selectedProject!!.sitelist[siteIndex].buildingList[buildingIndex].floorList
            val selectedFloors = floorList
                .filterIndexed { index, _ -> selectedPositions.contains(index) }
                .mapNotNull { it.id }
            logD("RalsaViaFragment", "onItemSelected : " + selectedFloors)
            AppSession.preferences().putStringSet(PreferenceKey.SELECTED_FLOORS_ID, selectedFloors.toMutableSet())
            AppSession.preferences().putBoolean(PreferenceKey.IS_FLOOR_SELECTED, true)

            // Shared selection state is reset here, and the four caches are cleared below before
            // HomeActivity is started.
            ProjectSelectionState.metadataCache = MapLocationDetails()
            ProjectSelectionState.enabled = true

            // Move to HomeActivity and finish the current activity
            val intent = Intent(activity, HomeActivity::class.java)
            // nextInt(13) gives a colour index from 0 to 12, passed to HomeActivity as
            // AVATAR_COLOR_INDEX.
            val colorIndex = Random().nextInt(13)
            // NEW_TASK with CLEAR_TASK removes the activities of the current task, so Back does
            // not return to floor selection.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("AVATAR_COLOR_INDEX", colorIndex)
            ProjectSelectionState.floorCache.clear()
            ProjectSelectionState.siteCache.clear()
            ProjectSelectionState.buildingCache.clear()
            ProjectSelectionState.cache.clear()
            startActivity(intent)
            activity?.finish()
            // Calling finish does not end this method, so the event below is still built and
            // tracked.
            AppSession.analytics()
            val projectId = ProjectSelectionState.selectedProject!!.id.toString()
            val siteId = ProjectSelectionState.selectedProject!!.sitelist[siteIndex].id.toString()
            val buildingId = ProjectSelectionState.selectedProject!!.sitelist[siteIndex].buildingList[buildingIndex].id.toString()
            // Floor ID holds the text form of the building's whole floor list.
            val floorId = ProjectSelectionState.selectedProject!!.sitelist[siteIndex].buildingList[buildingIndex].floorList.toString()
            val params = HashMap<String, String>()
            params["Project ID"] = projectId
            params["Site ID"] = siteId
            params["Building ID"] = buildingId
            params["Floor ID"] = floorId
            AppSession.trackEvent("Floor Selected", params)

        }
        // Every item, done included, also goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val doneItem = menu.findItem(R.id.action_done_setting)
        // The findItem result is used without a null check, so the menu must contain
        // action_done_setting, which onCreateOptionsMenu inflates.
        doneItem.isVisible = hasSelection // show only if something is selected
    }
}
