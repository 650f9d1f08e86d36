package app.projectfilter

import app.repository.wsa.WsaRepository
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption

/**
 * Loads projects for the given filter and posts the result to the view model; posting allows a
 * call from a background thread.
 */
suspend fun FilterProjectsCoroutine(
    repository: WsaRepository,
    lastFilterUuid: MutableList<String>,
    filterOption: WsaFilterOption,
    nearBySitesUuid: MutableList<String>,
    viewModel: FilterViewModel
) {

    val data =repository.getProjects(lastFilterUuid, filterOption, nearBySitesUuid)
    viewModel.filterResult.postValue(data)



}
