package app.projectselection3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking2.Resource
import app.location.AppCallbacks
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import kotlinx.coroutines.launch

class ProjectDetailsViewModel(application: Application) : AndroidViewModel(application) {

    val projectResult = MutableLiveData<Resource<WsaProject?>>()

    fun loadProject(
        workspaceid: String,
        projectidlist: List<String>,
        repository: AppCallbacks
    ) {
        // This cast runs before launch, so a list that is not an ArrayList throws
        // ClassCastException in the caller.
        val projectIds = projectidlist as ArrayList<String>
        viewModelScope.launch {

            val result = repository.target.getProjectDetails(
                workspaceid,
                projectIds
            )

            // The shared colour changes only when a value is present. Otherwise the earlier colour
            // stays.
            result.data?.attributes?.metadata?.whiteLabelingColor?.let { hex ->
                ProjectSelectionState.highlightColor = hex
            }

            projectResult.postValue(result)
        }
    }
}
