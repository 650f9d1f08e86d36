package app.login3

import app.booking2.Resource
import app.location.AppCallbacks
import app.repository.wsa.WsaRepository
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude

/** Coroutine body that fetches the project details and posts the result into [LoginViewModel.statusResult]. */
internal class FetchStatusCoroutine(
    private val appC: AppCallbacks,
    private val userId: String,
    private val companyIds: ArrayList<WsaTypeToInclude>,
    private val viewModel: LoginViewModel) {

    /** This is where the main work happens. The fetched [Resource] is posted into viewModel's LiveData. */
    suspend operator fun invoke() {
        // The cast throws ClassCastException if the callback target is not a WsaRepository, and
        // the failure escapes this coroutine.
        val res = (appC.target as WsaRepository).getProjectDetails(projectID = userId, typesToInclude = companyIds)
        // postValue is used because this may run off the main thread, and observers see only the
        // latest of several quick posts.
        viewModel.statusResult.postValue(res)
    }
}
