/*
 * Handles clicks on the project selection screen, with the index fixed at construction choosing
 * the action. Index 0 confirms the choice. When the confirm button is enabled, it resolves the
 * selected site, building and floor from ProjectSelectionState.selectedProject using the
 * fragment's indices. It stores them in the shared metadataCache and finishes the activity,
 * returning the floor id. Index 1, 2 and any other value open a picker for sites, buildings or
 * floors. Each collects the names of that level, builds an intent with the current selection and a
 * title resource, and launches it on the matching launcher.
 */
package app.dalradex

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import com.rensabex.li.interactworkspace.R
import app.projectselection2.ProjectSelectionState

class SiteSelectionClickListener(val fragment: ProjectSelectionFragment, val index: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // Throws if the fragment's binding is already null, for example after its view is
                // gone.
                val binding = fragment.binding!!
                if (binding.confirmButton.isEnabled) {
                    // The three selected indices must all be in range; an out-of-range index
                    // throws IndexOutOfBoundsException here, and nothing in this method catches
                    // it.
                    val site = ProjectSelectionState.selectedProject.sitelist[fragment.selectedSiteIndex]
                    val building = site.buildingList[fragment.selectedBuildingIndex]
                    val floor = building.floorList[fragment.selectedFloorIndex]
                    val details = ProjectSelectionState.metadataCache
                    details.site = site
                    details.building = building
                    details.floor = floor

                    // The caller receives only the floor id under "FLOOR_ID"; site and building
                    // reach it through metadataCache.
                    Intent().apply {
                        putExtra("FLOOR_ID", floor.id)
                    }.also { intent ->
                        fragment.activity?.setResult(RESULT_OK, intent)
                        fragment.activity?.finish();
                    }
                }
            }
            1 -> {
                // One name per site, in list order, so a picked position maps straight back to a
                // sitelist index; a site without attributes contributes null.
                val result = ProjectSelectionState.selectedProject.sitelist.map { site ->
                    site.attributes?.name
                }

                val candidates = ArrayList(result)

                val index = fragment.selectedSiteIndex
                // The cast is not checked at runtime, so null names stay in the list handed to the
                // picker.
                val intent = fragment.createSelectionIntent(candidates as ArrayList<String>, index, R.string.site)
                fragment.siteLauncher.launch(intent)
            }
            2 -> {
                val result = ProjectSelectionState.selectedProject.sitelist.let {
                    // Only buildings of the currently selected site are offered.
                    it[fragment.selectedSiteIndex].buildingList.map {
                        building -> building.attributes?.name
                    }
                }

                val candidates = ArrayList(result)
                val index = fragment.selectedBuildingIndex
                val intent = fragment.createSelectionIntent(candidates as ArrayList<String>, index,
                    R.string.building)

                fragment.buildingLauncher.launch(intent)
            }
            else -> {
                val index = fragment.selectedBuildingIndex
                val launcher = fragment.floorLauncher
                // A building index of -1 means no building is chosen, so there are no floors to
                // list.
                if (index != -1) {
                    val result = ProjectSelectionState.selectedProject.sitelist.let {
                        it[fragment.selectedSiteIndex].buildingList[index].floorList.map { floor ->
                            floor.attributes?.name
                        }
                    }
                    val candidates = ArrayList(result)
                    val floorIndex = fragment.selectedFloorIndex
                    val intent =
                        fragment.createSelectionIntent(candidates as ArrayList<String>, floorIndex, R.string.floor)
                    launcher.launch(intent)
                } else {
                    // With no building chosen, the floor picker still opens, but with an empty
                    // list and the current floor index.
                    val candidates = ArrayList<String?>(emptyList())
                    val intent = fragment.createSelectionIntent(
                        candidates as ArrayList<String>, fragment.selectedFloorIndex, R.string.floor
                    );
                    launcher.launch(intent);
                }
            }
        }
    }
}
