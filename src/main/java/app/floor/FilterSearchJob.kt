package app.floor

import app.location.AppCallbacks
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import continuation.WsaRepository

/**
 * Sets results on the caller's coroutine; a repository target that is not a WsaRepository throws
 * ClassCastException.
 */
internal suspend fun filterSearchJob(
    repository: AppCallbacks,
    filterOption: WsaFilterOption,
    filterList: List<FilterListItem>,
    viewModel: FilterViewModel
) {
    // The last argument is passed as null.
    viewModel.results.value = (repository.target as WsaRepository).getPoiDetails(filterOption, filterList, null)
}
