/*
 * Fetches project details for siteId and floorsIds through the repository, whose target must be a
 * WsaRepository or the cast throws, and posts the result to the view model's stateLiveData.
 */
package navigation2

import app.location.AppCallbacks
import app.repository.wsa.WsaRepository
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude

class FetchReferenceCoroutine(
    val repository: AppCallbacks,
    val siteId: String,
    val floorsIds: ArrayList<WsaTypeToInclude>,
    private val viewModel: StartDestinationViewModel
) {
    suspend fun fetch() {
        val result = (repository.target as WsaRepository).getProjectDetails(siteId, floorsIds)
        viewModel.stateLiveData.postValue(result)
    }
}
