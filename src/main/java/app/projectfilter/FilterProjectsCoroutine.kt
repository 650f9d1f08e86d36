/*
 * Loads projects from the repository with the given type, filter and sort options, then publishes
 * the result on the view model's filterResult.
 */
package app.projectfilter

import app.repository.wsa.WsaRepository
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import com.rensabex.li.interactworkspace.projectselection.model.WsaSortRequestParam
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude

suspend fun FilterProjectsCoroutine(
    repository: WsaRepository,
    typesToInclude: List<WsaTypeToInclude>?,
    filterOption: WsaFilterOption?,
    sortParams: List<WsaSortRequestParam>?,
    viewModel: FilterViewModel
) {

    val data =repository.getProjects(typesToInclude, filterOption, sortParams)
    // postValue works from any thread and delivers on the main thread; if getProjects throws,
    // nothing is posted.
    viewModel.filterResult.postValue(data)



}
