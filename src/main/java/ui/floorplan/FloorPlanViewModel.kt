package ui.floorplan

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import app.analytics.Analytics
import app.booking2.Resource
import app.booking2.SingleLiveEvent
import com.rensabex.li.interactworkspace.WSAApplication
import kotlinx.coroutines.Job

/**
 * Holds the floor plan search result, the selected section and the marker drawables for each
 * section.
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

    val mutableSelection = SingleLiveEvent<String?>()
    val selection = mutableSelection

    val drawables = SingleLiveEvent<Map<String, Drawable>>()


    /**
     * The selection is seeded right away with the section currently held by Analytics, which may
     * be null.
     */
    init {
        val selectedSection: String? = Analytics.getInstance().getSelectedSection()
        selection.setValue(selectedSection)
    }

}
