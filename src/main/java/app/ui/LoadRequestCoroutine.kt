/*
 * Sends one desk-filter availability request through the ActionHandler's WsaRepository and posts
 * the resulting Resource to ProjectViewModel.results.
 */
package app.ui

import app.api.DeskBookingAvailabilityRequestModel
import app.map.ActionHandler
import app.repository2.WsaRepository

class LoadRequestCoroutine(
    private val repository: ActionHandler,
    private val request: DeskBookingAvailabilityRequestModel,
    private val viewModel: ProjectViewModel
) {

    suspend fun run() {
        viewModel.results.postValue((repository.target as WsaRepository).getDeskFilterAvailability(request))
    }

}
