/*
 * Routes a click to one of several behaviours chosen by an integer action code, and casts host to
 * whatever type that code expects. Code 0 selects a lighting preset for a ButtonListAdapter row.
 * Codes 1 and 4 call a position callback stored on an ItemViewBinder, as does any code not listed.
 * Code 2 returns the position to the calling activity and finishes it, code 3 navigates, and code
 * 5 updates a SelectableItemBinder selection. A host whose type does not match the code fails with
 * a ClassCastException at click time.
 */
package app.lightcontrol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import androidx.navigation.Navigation
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.pcahome.model.WsaLightControlArea
import ui.binder.ItemViewBinder
import app.lightcontrol2.EntryPage
import app.lightcontrol2.IpsMapFragment
import app.lightcontrol2.LightControlFragment
import logging.LogEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.itemlist.SelectableItemBinder
import selectionlist.RecyclerHost
import app.projectselection2.ProjectSelectionState
import app.booking2.SnackbarUtils
import app.meetingroom.MeetingRoomBookingDetailAttributes

/**
 * Adapter item click handler; [action] selects how a click on [position] is handled by [host].
 */
class ItemClickHandler(
    private val position: Int,
    private val host: Any?,
    private val action: Int) : OnClickListener {

    /**
     * Same as the primary constructor with the first two arguments swapped, so callers can pass
     * the host first.
     */
    constructor(host: Any?, position: Int, action: Int) : this(position, host, action)

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val adapter = host as ButtonListAdapter
                // Clicking the preset that is already selected does nothing, so no repeated search
                // is started.
                if (position != adapter.selectedPosition) {
                    val listener = adapter.listener
                    val fragment = listener.host as LightControlFragment
                    try {
                        fragment.progressView?.showSafely()
                        val page: EntryPage = fragment.page
                        val areas: ArrayList<WsaLightControlArea> =
                            listener.context as ArrayList<WsaLightControlArea>

                        val column = adapter.columns

                        // On the POI details page a preset is applied only while filteredMeetings
                        // has an entry for now. Otherwise the progress dialog is closed and a
                        // snackbar is shown instead.
                        if (page == EntryPage.POI_DETAILS) {
                            if (IpsMapFragment.hasEntryForNow(fragment.filteredMeetings as ArrayList<MeetingRoomBookingDetailAttributes>)) selectPreset(fragment, areas, column) else {
                                fragment.progressView?.dismissDialog()
                                SnackbarUtils.showSnackbar(fragment.requireActivity(), fragment.binding!!.headerView,
                                    fragment.activity?.getString(R.string.no_ongoing_meeting_txt))
                            }
                        } else selectPreset(fragment, areas, column)
                    } catch (e: Exception) {
                        // Any failure in the casts or the preset lookup is logged and the progress
                        // dialog is closed, so the dialog shown above does not stay open.
                        val error = "Exception - $e"
                        CoroutineScope(Job()).launch(block = LogEvent("LightControlFragment", error))
                        fragment.progressView?.dismissDialog()
                    }
                }
            }
            1 -> {
                val callback = (host as ItemViewBinder).opt as (Int) -> Unit
                callback.invoke(position)
            }
            2 -> {
                val fragment = (host as RecyclerHost).fragment
                val message = "item clicked at position - $position"
                CoroutineScope(Job()).launch(block = LogEvent("SelectionListFragment", message))

                val result = Intent()
                result.putExtra("EXTRA_ITEM_SELECTED", position)
                fragment.activity?.setResult(Activity.RESULT_OK, result)
                fragment.activity?.finish()
            }
            // Here position is used as a navigation destination or action id, not a row index, and
            // host is the optional argument bundle.
            3 -> Navigation.findNavController(view).navigate(position, host as Bundle?)
            4 -> {
                val callback = (host as ItemViewBinder).appOrResource as (Int) -> Unit
                callback.invoke(position)
            }
            5 -> {
                val binder = host as SelectableItemBinder
                // Selecting the current index again is ignored, so onItemSelected fires only on a
                // change.
                if (position != binder.selectedIndex)
                    with(binder) {
                        selectedIndex = position
                        listener.onItemSelected(position)
                    }
            }
            else -> {
                val callback = (host as ItemViewBinder).appOrResource as (Int) -> Unit
                callback.invoke(position)
            }
        }
    }

    private fun selectPreset(
        fragment: LightControlFragment, areas: ArrayList<WsaLightControlArea>, column: Int,
    ) {
        val building = ProjectSelectionState.getSelectedBuilding()
        val buildingId = building?.id ?: ""
        // column picks the area and position picks the preset within it. For example, column 1 and
        // position 2 read areas[1].presets[2]. A missing building id or preset level becomes an
        // empty string.
        val areaId = areas[column].id.toString()
        val presetLevel = areas[column].presets[position].level ?: ""
        fragment.search(buildingId, areaId, presetLevel)
        // The fragment's selected index is updated only after search has been called for the new
        // preset.
        fragment.selectedIndex = position
    }
}
