/*
 * Three listener types act on one FilterMapFragment, each chosen by a kind number whose meaning
 * differs per class. A click on a picker row opens SelectionListActivity with the options and the
 * current index. The picker's answer comes back to PickerResultCallback, which writes the new
 * index into the fragment and updates the label. The apply click copies the fragment's indices,
 * switch states, filter lists and adapter selections into ProjectSelectionState.store and closes
 * the activity. The switch listener only forwards to the fragment.
 */
package app.filtermap

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.selectionlist.activity.SelectionListActivity

/**
 * Result of the availability pickers: [kind] 0 is the meeting room picker, 1 the desk picker.
 * The chosen index comes back under "EXTRA_ITEM_SELECTED"; a cancelled picker changes nothing.
 */
class PickerResultCallback(private val fragment: FilterMapFragment, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // A cancelled or failed picker leaves both the index and the label as they were.
        if (result.resultCode != Activity.RESULT_OK) return
        // Without a view the result is dropped before the index is stored, so the fragment's index
        // and the shown label stay in step.
        val binding = fragment.binding ?: return
        if (kind == 0) {
            // Falls back to the current index both when the intent is null and when it lacks the
            // extra, so an empty result re-applies the same entry.
            fragment.selectedMeetingRoomIndex =
                result.data?.getIntExtra("EXTRA_ITEM_SELECTED", fragment.selectedMeetingRoomIndex) ?: fragment.selectedMeetingRoomIndex
            binding.meetingRoomOptionText.text = fragment.meetingRoomOptions[fragment.selectedMeetingRoomIndex]
        } else {
            fragment.selectedDeskIndex =
                result.data?.getIntExtra("EXTRA_ITEM_SELECTED", fragment.selectedDeskIndex) ?: fragment.selectedDeskIndex
            binding.deskOptionText.text = fragment.deskOptions[fragment.selectedDeskIndex]
        }
    }
}

/**
 * Clicks of the filter screen: [kind] 2 opens the meeting room picker, 0 the desk picker, and 1
 * (apply) stores the choices on screen in ProjectSelectionState.store and closes the screen with
 * RESULT_OK.
 */
class FilterClickListener(private val fragment: FilterMapFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Any kind other than 2 or 0, not only 1, takes the apply branch.
            2 -> fragment.meetingRoomPickerLauncher.launch(
                pickerIntent(fragment.meetingRoomOptions, fragment.selectedMeetingRoomIndex, R.string.meeting_room)
            )
            0 -> fragment.deskPickerLauncher.launch(
                pickerIntent(fragment.deskOptions, fragment.selectedDeskIndex, R.string.desk_title)
            )
            else -> {
                // With no view the switch states cannot be read, so nothing is stored and the
                // screen stays open.
                val binding = fragment.binding ?: return
                val store = ProjectSelectionState.store
                store.meetingRoomOptions.selectedIndex = fragment.selectedMeetingRoomIndex
                store.deskOptions.selectedIndex = fragment.selectedDeskIndex
                store.isMrAdvancedFilterToggledOn = binding.mrAdvancedFilterSwitch.isChecked
                store.isDesksAdvancedFilterToggledOn = binding.deskAdvancedFilterSwitch.isChecked
                store.isNeighborHoodFilterToggledOn = binding.neighbourhoodFilterSwitch.isChecked
                store.allAdvancedMrFilters = fragment.meetingRoomFilters
                store.allAdvancedDeskFilters = fragment.deskFilters
                store.allFacilities = fragment.facilityFilters
                store.allNeighbourHoodFilters = fragment.neighbourhoodFilters
                // The selected positions are copied into new lists, so later changes in the
                // adapters do not reach the stored state.
                store.appliedAdvancedMrFilters = ArrayList(fragment.mrAdvancedFilterListAdapter.selectedPositions)
                store.appliedAdvancedDeskFilters = ArrayList(fragment.deskAdvancedFilterListAdapter.selectedPositions)
                store.appliedFacilities = ArrayList(fragment.facilitiesFilterListAdapter.selectedPositions)
                store.appliedNeighbourHoodFilters = ArrayList(fragment.neighbourhoodFilterListAdapter.selectedPositions)
                store.isFiltersInitialized = true
                store.isNeighbourHoodsInitialized = true
                // The result is set before finish so that the calling screen receives RESULT_OK.
                fragment.activity?.setResult(Activity.RESULT_OK)
                fragment.activity?.finish()
            }
        }
    }

    /**
     * Sends the options, the current index under the same EXTRA_ITEM_SELECTED key that
     * PickerResultCallback reads back, and a string resource id as the toolbar title.
     */
    private fun pickerIntent(items: List<String>, selected: Int, title: Int): Intent =
        Intent(fragment.activity, SelectionListActivity::class.java)
            .putStringArrayListExtra("EXTRA_ITEMS_LIST", ArrayList(items))
            .putExtra("EXTRA_ITEM_SELECTED", selected)
            .putExtra("EXTRA_TOOLBAR_TITLE", title)
}

/**
 * The advanced filter switches: [kind] 1 is meeting rooms, 0 desks, 2 neighbourhoods; each shows
 * or hides its list and colours its track with [color] when on.
 */
class CheckedChangeListener(
    private val fragment: FilterMapFragment,
    private val color: Int,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Any kind other than 1 or 0 is handled as the neighbourhood switch.
        when (kind) {
            1 -> fragment.updateMeetingRoomTrack(isChecked, color)
            0 -> fragment.updateDeskTrack(isChecked, color)
            else -> fragment.updateNeighbourhoodTrack(isChecked, color)
        }
    }
}
