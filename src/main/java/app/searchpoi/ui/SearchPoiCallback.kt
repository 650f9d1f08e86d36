/*
 * Serves as one callback for the search POI screen, with callbackType choosing how the result is
 * read and what happens: suggestion results, a suggestion click, the loaded POI list, a selection
 * change, a recent-search delete, or a recent-search click. Recent searches are a set of (id,
 * name) pairs kept both in the view model's selection and in app preferences, and branches 1 and 4
 * rewrite both together. Branches 1, 4 and the last branch also read or change
 * ProjectSelectionState.selectedIds. Every branch returns Unit.
 */
package app.searchpoi.ui

import com.rensabex.li.interactworkspace.R
import android.util.Log
import android.view.View
import android.widget.EditText
import app.booking2.Resource
import app.booking2.ResultStatus
import app.poi.model3.PoiDetailsUiModel
import app.projectselection2.ProjectSelectionState
import search.SearchPoiResult
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchPoiCallback(
    val fragment: SearchPoiFragment,
    val callbackType: Int
) : (Any?) -> Any {
    
    override fun invoke(result: Any?): Any {
        return when (callbackType) {
            0 -> {
                // Suggestions update callback
                val resource = result as Resource<*>
                // Results only count while the search field still holds text; any non-success
                // status, or an emptied field, falls back to showing recent searches.
                if (resource.status == ResultStatus.SUCCESS && 
                    !fragment.binding.toolbar.actionView.text.isNullOrEmpty()) {
                    
                    // A null or empty list takes the else path, which shows the search view
                    // instead of the suggestions.
                    val newSuggestions = resource.data as List<SearchPoiResult>?
                    if (!newSuggestions.isNullOrEmpty()) {
                        fragment.setRecentSearchesVisible(false)
                        fragment.setSearchVisible(false)
                        fragment.setEmptyViewVisible(true)
                        fragment.suggestionsAdapter.updateItems(newSuggestions.toMutableList())
                    } else {
                        fragment.setRecentSearchesVisible(false)
                        fragment.setEmptyViewVisible(false)
                        fragment.setSearchVisible(true)
                    }
                } else {
                    fragment.setRecentSearchesVisible(true)
                    fragment.setEmptyViewVisible(false)
                    fragment.setSearchVisible(false)
                }
                Unit
            }
            1 -> {
                // Suggestion item click callback
                val clickedSuggestion = result as SearchPoiResult
                
                // A missing id or name becomes an empty string, so the stored pair never holds
                // null.
                var suggestionId = ""
                if (clickedSuggestion.id != null) {
                    suggestionId = clickedSuggestion.id!!
                }
                
                var suggestionName = ""
                if (clickedSuggestion.name != null) {
                    suggestionName = clickedSuggestion.name!!
                }
                
                val newSelection = fragment.searchPoiViewModel.selection.value?.toMutableSet() 
                    ?: mutableSetOf()
                
                // The type 1 matcher compares each stored pair's first element, so an earlier
                // entry for the same id is dropped before the new pair goes to the front.
                val idMatcher = PoiIdMatcher(suggestionId, 1)
                newSelection.removeIf { idMatcher(it) }
                val itemList = newSelection.toMutableList()
                
                val selectedPoiPair = Pair(suggestionId, suggestionName)
                itemList.add(0, selectedPoiPair)
                
                // Caps recent searches at four: four stored pairs plus the new one make five, and
                // the last entry is removed.
                if (itemList.size > 4) {
                    itemList.removeAt(itemList.size - 1)
                }
                
                // Preferences and the view model receive the same set, keeping stored and shown
                // recent searches in step.
                WSAApplication.preferences.putRecentSearches(itemList.toSet())
                fragment.searchPoiViewModel.selection.setValue(itemList.toSet())
                
                fragment.clearSearchText()
                fragment.binding.toolbar.actionView.clearFocus()
                fragment.setEmptyViewVisible(false)
                fragment.setSearchVisible(false)
                fragment.setRecentSearchesVisible(true)
                
                // The POI is looked up by the suggestion's raw id; if pois is null or nothing
                // matches, null is added to selectedIds and passed to openPoi.
                var foundPoi: PoiDetailsUiModel? = null
                val pois = fragment.pois
                if (pois != null) {
                    for (poi in pois) {
                        if (poi.id == clickedSuggestion.id) {
                            foundPoi = poi
                            break
                        }
                    }
                }
                
                ProjectSelectionState.selectedIds.add(foundPoi)
                fragment.openPoi(foundPoi)
                Unit
            }
            2 -> {
                // Get pois callback
                val resource = result as Resource<*>
                // Only SUCCESS and ERROR are acted on; any other status changes nothing.
                if (resource.status == ResultStatus.SUCCESS) {
                    CoroutineScope(Job()).launch {
                        Log.d(
                            "SearchPoiFragment",
                            "Get pois success"
                        )
                    }
                    // A null data list becomes an empty list, so pois is non-null after success;
                    // the recent-searches adapter is then redrawn, the map is marked ready and the
                    // progress dialog is closed.
                    val poiList = resource.data as List<PoiDetailsUiModel>?
                    fragment.pois = poiList ?: ArrayList()
                    fragment.recentSearchesAdapter.notifyDataSetChanged()
                    fragment.mapReady = true
                    fragment.progressView.dismissDialog()
                } else if (resource.status == ResultStatus.ERROR) {
                    val message = "Get pois error with code - ${resource.errorCode}"
                    CoroutineScope(Job()).launch {
                        Log.d(
                            "SearchPoiFragment",
                            message
                        )
                    }
                    fragment.mapReady = false
                    fragment.progressView.dismissDialog()
                }
                Unit
            }
            3 -> {
                // Selection update callback
                val selection = result as Set<Pair<String, String>>
                fragment.recentSearchesAdapter.updateItems(selection.toMutableList())
                // An empty selection hides the recent-searches layout, though the adapter still
                // receives the empty list.
                if (selection.isEmpty()) {
                    fragment.binding.recentSearchesLayout.visibility = View.GONE
                } else {
                    fragment.binding.recentSearchesLayout.visibility = View.VISIBLE
                }
                Unit
            }
            4 -> {
                // Delete item callback
                val itemId = result as String
                val currentSelection = fragment.searchPoiViewModel.selection.value
                    ?.toMutableSet() ?: mutableSetOf<Pair<String, String>>()
                
                // The type 2 matcher compares each pair's first element to the deleted id; the
                // type 0 matcher below compares selectedIds entries by POI id, and null entries
                // never match.
                val selectionMatcher = PoiIdMatcher(itemId, 2)
                currentSelection.removeIf { selectionMatcher(it) }
                
                WSAApplication.preferences.putRecentSearches(currentSelection)
                fragment.searchPoiViewModel.selection.setValue(currentSelection.toSet())
                
                val poiMatcher = PoiIdMatcher(itemId, 0)
                ProjectSelectionState.selectedIds.removeIf { poiMatcher(it) }
                fragment.binding.toolbar.actionView.clearFocus()
                Unit
            }
            else -> {
                // Recent search click callback
                val clickedRecentSearch = result as Pair<String, String>
                fragment.binding.toolbar.actionView.clearFocus()
                fragment.setEmptyViewVisible(false)
                fragment.setSearchVisible(false)
                fragment.setRecentSearchesVisible(true)
                
                // The POI is taken only from selectedIds, the POIs already opened from
                // suggestions; a pair whose id is not found there passes null to openPoi.
                var selectedProject: PoiDetailsUiModel? = null
                val poiIdList = ProjectSelectionState.selectedIds
                for (poiDetailsUiModel in poiIdList) {
                    if (poiDetailsUiModel?.id == clickedRecentSearch.first) {
                        selectedProject = poiDetailsUiModel
                        break
                    }
                }
                
                fragment.openPoi(selectedProject)
                Unit
            }
        }
    }
}
