/*
 * Turns taps on the meeting-room filter screen into changes on the shared BookMeetingRoomFragment.
 * The actionId given at construction chooses one behaviour in onClick. Capacity and the equipment
 * toggle change fragment state and views directly, and Continue either submits the booking or
 * first shows an attendee dialog. The time, building and site actions open SelectionListActivity
 * through the fragment's launchers. Those launchers deliver the chosen index back later, so this
 * class never reads a selection itself.
 */
package app.meetingroom2

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import app.booking.CancelClickListener
import app.booking.LoginDialogClickListener
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.selectionlist.activity.SelectionListActivity
import java.util.Locale

class FilterClickListener(
    private val fragment: BookMeetingRoomFragment,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any actionId outside 0–6 falls through to the site picker in the else branch.
        when (actionId) {
            0 -> { // minus button
                // Capacity never drops below 1: pressing minus at 1 leaves it at 1 but still
                // refreshes the buttons and logs the event.
                if (fragment.capacity > 1) {
                    fragment.capacity--
                    fragment.updateCapacityLabel()
                }
                fragment.updateCapacityButtons()
                WSAApplication.analytics.logEvent(
                    "Decrease Capacity Button Clicked",
                    hashMapOf("Seat Capacity" to fragment.capacity.toDouble())
                )
            }
            1 -> { // End Time Button
                WSAApplication.analytics.logEvent(
                    "End Time Button Selected In Filter Meeting", null
                )
                // The options are copied into an ArrayList because putStringArrayListExtra accepts
                // only ArrayList<String>.
                val endTimesList = ArrayList(fragment.endTimeOptions)
                val i = Intent(fragment.activity, SelectionListActivity::class.java)
                i.putStringArrayListExtra("EXTRA_ITEMS_LIST", endTimesList)
                // The current index is passed so the picker opens with the current choice marked;
                // the new index comes back through endTimeLauncher's result callback.
                i.putExtra("EXTRA_ITEM_SELECTED", fragment.endTimeIndex)
                i.putExtra(
                    "EXTRA_TOOLBAR_TITLE",
                    R.string.filter_endTime_selection_title
                )
                fragment.endTimeLauncher.launch(i)
            }
            2 -> { // Start Time Button
                WSAApplication.analytics.logEvent(
                    "Start Time Button Selected In Filter Meeting", null
                )
                val startTimesList = ArrayList(fragment.startTimeOptions)
                val intent = Intent(
                    fragment.activity,
                    SelectionListActivity::class.java
                )
                intent.putStringArrayListExtra("EXTRA_ITEMS_LIST", startTimesList)
                intent.putExtra("EXTRA_ITEM_SELECTED", fragment.startTimeIndex)
                intent.putExtra(
                    "EXTRA_TOOLBAR_TITLE",
                    R.string.filter_startTime_selection_title
                )
                fragment.startTimeLauncher.launch(intent)
            }
            3 -> { // plus button
                // Values 1–13 step up normally, so 14 is the highest plain value. Pressing at 14
                // moves to 15, shows "15+" and swaps in v_cap_label. At 15 neither branch matches,
                // so 15 is the ceiling.
                if (fragment.capacity <= 13) {
                    fragment.capacity++
                    fragment.updateCapacityLabel()
                } else if (fragment.capacity == 14) {
                    fragment.capacity++
                    fragment.binding.capacityValue.text = StringBuilder().append(fragment.capacity)
                        .append('+').toString()
                    fragment.binding.capacityLabel.text = fragment.getString(R.string.v_cap_label)
                }
                fragment.updateCapacityButtons()
                WSAApplication.analytics.logEvent(
                    "Increase Capacity Button Clicked",
                    hashMapOf("Seat Capacity" to fragment.capacity.toDouble())
                )
            }
            4 -> { // equipment
                // There are three cases. If the panel is closed and not loading, it opens and
                // updateEmptyState decides what to show. If it is closed while loading, it opens
                // with only the loading view visible. If it is already open, it closes and hides
                // all three views. A rotation of 270 marks the open state and 90 the closed state.
                if (!fragment.isFloorFilterEnabled && !fragment.isLoading) {
                    fragment.isFloorFilterEnabled = true
                    fragment.updateEmptyState()
                    fragment.binding.equipmentArrow.rotation = 270f
                } else if (!fragment.isFloorFilterEnabled) {
                    // still loading
                    fragment.binding.floorsContainer.visibility = View.GONE
                    fragment.binding.equipmentContainer.visibility = View.GONE
                    fragment.binding.loadingView.visibility = View.VISIBLE
                    fragment.binding.equipmentArrow.rotation = 270f
                    fragment.isFloorFilterEnabled = true
                } else {
                    // disabling the filter
                    fragment.isFloorFilterEnabled = false
                    fragment.binding.loadingView.visibility = View.GONE
                    fragment.binding.floorsContainer.visibility = View.GONE
                    fragment.binding.equipmentContainer.visibility = View.GONE
                    fragment.binding.equipmentArrow.rotation = 90f
                }
                // Posting defers the work until after the visibility changes have been laid out,
                // so headerLayout.height already reflects the new header when the helper view is
                // sized to match it.
                fragment.binding.rootLayout.post {
                    fragment.binding.headerSizeHelperView.layoutParams.height =
                        fragment.binding.headerLayout.height
                    fragment.binding.headerSizeHelperView.requestLayout()
                }
                WSAApplication.analytics.logEvent(
                    "Equipment Drop Down Button Clicked",
                    hashMapOf("Is Toggle On" to fragment.isFloorFilterEnabled)
                )
            }
            5 -> { // continue
                WSAApplication.analytics.logEvent("Continue Button Pressed In Filter Meeting Screen", null)
                // With an empty token the booking is not submitted here; instead the user must
                // pick one of the two attendee options, which are handled by
                // LoginDialogClickListener.
                if (fragment.msExchangeViewModel.getToken() == "") {
                    val alertDialog = AlertDialog.Builder(fragment.requireContext())
                    alertDialog.setTitle(R.string.attendee_dialog_title)
                    val array = arrayOf(
                        fragment.getString(R.string.external_attendee),
                        fragment.getString(R.string.internal_attendee)
                    )
                    alertDialog.setItems(
                        array,
                        LoginDialogClickListener(fragment, 1)
                    )
                    val sNEGATIVE = fragment.getString(R.string.negative_button_title)
                    alertDialog.setNegativeButton(
                        sNEGATIVE.uppercase(
                            Locale.ROOT
                        ), CancelClickListener(1)
                    )
                    val dialog = alertDialog.create()
                    dialog.show()
                } else {
                    fragment.submitBooking()
                }
            }
            6 -> { // building
                WSAApplication.analytics.logEvent(
                    "Building Button Selected In Filter Meeting", null
                )
                // siteIndex must be a valid index into the selected project's site list. Otherwise
                // this line throws before the picker opens.
                val buildingList = ProjectSelectionState.getSelectedProject().sitelist[fragment.siteIndex].buildingList
                // Buildings without attributes give null entries, so the list can hold nulls at
                // the same positions as the buildings.
                val buildingNamesList = buildingList.map { building -> building.attributes?.name }
                val buildingItems = ArrayList(buildingNamesList)
                val intent = Intent(fragment.activity, SelectionListActivity::class.java)
                intent.putStringArrayListExtra("EXTRA_ITEMS_LIST", buildingItems)
                // The index of the picked row comes back through buildingLauncher, and the sites
                // and buildings keep their positions in these lists.
                intent.putExtra("EXTRA_ITEM_SELECTED", fragment.buildingIndex)
                intent.putExtra("EXTRA_TOOLBAR_TITLE", R.string.select_building)
                fragment.buildingLauncher.launch(intent)
            }
            else -> { // site
                WSAApplication.analytics.logEvent(
                    "Site Button Selected In Filter Meeting", null
                )
                val siteList = ProjectSelectionState.getSelectedProject().sitelist
                // Names are listed in sitelist order, so the index the picker returns maps
                // straight back to a site.
                val siteNameList = siteList.map { site -> site.attributes?.name }
                val siteItems = ArrayList(siteNameList)
                val intent = Intent(fragment.activity, SelectionListActivity::class.java)
                intent.putStringArrayListExtra("EXTRA_ITEMS_LIST", siteItems)
                intent.putExtra("EXTRA_ITEM_SELECTED", fragment.siteIndex)
                intent.putExtra("EXTRA_TOOLBAR_TITLE", R.string.select_site)
                fragment.siteLauncher.launch(intent)
            }
        }
    }
}
