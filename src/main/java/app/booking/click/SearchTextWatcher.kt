/*
 * Turns text typed into fields into actions, with the behaviour chosen by code: 0 asks for
 * contacts on the add-guests screen, any code other than 0 or 1 searches points of interest on the
 * selected floors, and 1 stores the edited meeting subject. The contacts and POI branches run in
 * onTextChanged on every change, and code 1 acts only in afterTextChanged.
 */
package app.booking.click

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import app.location.AppCallbacks
import app.map.ActionHandler
import app.repository.WorkspaceRepository
import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment

class SearchTextWatcher(val fragment: Fragment, val code: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when(code) {
            0 -> {
                val guestsFragment = fragment as AddGuestsFragment
                val text = s.toString()
                // ContactSelectionCallback's code 0 hides this titleView again when the result is
                // SUCCESS or ERROR.
                guestsFragment.binding.titleView.visibility = View.VISIBLE
                // The server matches the text against given name, surname and display name.
                val filters = listOf(text)
                val viewModel = guestsFragment.addMeetingRoomViewModel
                // A new ActionHandler and WorkspaceRepository are made on every change, and an
                // emptied field still sends a search whose one-element list holds the empty text.
                val repo = ActionHandler(
                    WorkspaceRepository(),
                    28
                )
                viewModel.getContacts(filters, repo)
                if (s?.length == 0) {
                    guestsFragment.binding.mapView.titleView.visibility = View.GONE
                } else {
                    guestsFragment.binding.mapView.titleView.visibility = View.VISIBLE
                }
            }
            1 -> {}
            else -> {
                val poiFragment = fragment as SearchPoiFragment
                val floorIds = poiFragment.selectedFloorIds
                val text = s?.toString() ?: ""
                // Floor ids are joined with commas, so a set holding a and b gives a,b.
                val floorIdsString = floorIds.toList().joinToString(",")
                poiFragment.searchPoiViewModel.submitSearch(
                    floorIds = floorIdsString,
                    queryString = text,
                    useCase = AppCallbacks(continuation.WsaRepository(19), 23),

                    context = poiFragment.requireContext(),
                    resources = poiFragment.resources
                    )

                if (s?.length == 0) {
                    poiFragment.binding.toolbar.titleView.visibility = View.GONE
                } else {
                    poiFragment.binding.toolbar.titleView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when(code) {
            1 -> {
                (fragment as EditMeetingRoomFragment).meetingDetails?.apply {
                    // An empty subject is stored as (No Subject), and a null meetingDetails means
                    // nothing is stored.
                    meetingName = s.toString().let {
                        it.ifEmpty { "(No Subject)" }
                    }
                }
            }
        }
    }
}
