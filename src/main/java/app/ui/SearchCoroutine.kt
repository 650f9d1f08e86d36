/*
 * Cancels a desk booking by passing query to WorkspaceRepository.cancelDeskBooking, then posts the
 * Resource to SearchViewModel.results.
 */
package app.ui

import app.map.ActionHandler
import app.repository.WorkspaceRepository

class SearchCoroutine(
    private val repository: ActionHandler,
    private val query: String,
    private val viewModel: SearchViewModel
) {

    suspend fun run() {
        viewModel.results.postValue((repository.target as WorkspaceRepository).cancelDeskBooking(query))
    }
}
