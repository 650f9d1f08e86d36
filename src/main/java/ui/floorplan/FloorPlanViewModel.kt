package ui.floorplan

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.location.AppCallbacks
import continuation.WsaRepository
import kotlinx.coroutines.launch
import app.booking2.Resource
import app.booking2.SingleLiveEvent
import com.rensabex.li.interactworkspace.WSAApplication
import kotlinx.coroutines.Job

/**
 * Holds the POI search result, the recent searches (id, name pairs) and the marker drawables for
 * each section.
 */
class FloorPlanViewModel(application: Application) : AndroidViewModel(application) {

    var job: Job? = null

    val mutableResult = SingleLiveEvent<Resource<Any?>>()
    /**
     * result and selection point to the same objects as their mutable fields; they are not
     * read-only views.
     */
    val result = mutableResult

    private val app = WSAApplication.getInstance()

    val mutableSelection = SingleLiveEvent<Set<Pair<String, String>>>()
    val selection = mutableSelection

    val drawables = SingleLiveEvent<Map<String, Drawable>>()


    /**
     * The selection is seeded right away with the recent searches kept in the preferences.
     */
    init {
        val selectedSection: Set<Pair<String, String>> = WSAApplication.preferences.getRecentSearches()
        selection.setValue(selectedSection)
    }

    /**
     * Searches the POIs of the given floors (comma separated ids) for [queryString] and posts the
     * matches to [result]; a new search cancels the one still running.
     */
    fun submitSearch(floorIds: String, queryString: String, useCase: AppCallbacks, context: Context, resources: Resources) {
        job?.cancel()
        job = viewModelScope.launch {
            mutableResult.setValue((useCase.target as WsaRepository).searchPOI(floorIds, queryString) as Resource<Any?>)
        }
    }

}
