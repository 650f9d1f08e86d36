/*
 * Fetches POI details for one filter option and list of relation types, then publishes them on the
 * view model.
 */
package app.floor

import app.location.AppCallbacks
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import continuation.WsaRepository
import poi.WsaRelationType

internal suspend fun filterSearchJob(
    repository: AppCallbacks,
    filterOption: WsaFilterOption,
    filterList: List<WsaRelationType>,
    viewModel: FilterViewModel
) {
    // The cast throws ClassCastException if target is not a WsaRepository.
    viewModel.results.setValue((repository.target as WsaRepository).getPOIDetails(filterOption, filterList, null))
}
