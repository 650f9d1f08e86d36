/*
 * Loads one project's details from the repository on viewModelScope and publishes them through
 * projectResult LiveData. When the returned project names a white-labeling colour, it is stored in
 * ProjectSelectionState before the result is posted.
 */
package app.projectselection3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import app.repository.wsa.WsaRepository
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude
import kotlinx.coroutines.launch

class ProjectDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Observers receive whatever Resource the repository returns, error cases included.
     */
    val projectResult = MutableLiveData<Resource<WsaProject>>()

    fun loadProject(
        workspaceid: String,
        projectidlist: List<WsaTypeToInclude>,
        repository: WsaRepository
    ) {
        val projectIds = projectidlist as ArrayList<WsaTypeToInclude>
        viewModelScope.launch {

            val result = repository.getProjectDetails(
                workspaceid,
                projectIds
            )

            // The colour is only replaced when the whole chain is non-null, so a missing colour
            // keeps the previous highlight.
            result.data?.attributes?.metadata?.whiteLabelingColor?.let { hex ->
                ProjectSelectionState.highlightColor = hex
            }

            // postValue hands the value to the main thread, so observers read it after the
            // highlight colour is already set.
            projectResult.postValue(result)
        }
    }
}
