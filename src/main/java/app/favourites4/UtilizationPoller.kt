package app.favourites4

import app.data.RepositoryProvider
import app.repository2.WsaRepository
import kotlinx.coroutines.delay

class UtilizationPoller(
    private val api: RepositoryProvider,
    private val projectUuid: String,
    private val floorUuid: String,
    private val authToken: String,
    private val viewModel: FloorViewModel,
    private val polling: Boolean,
    private val intervalMillis: Long,
) {
    /**
     * With polling false the loop body runs exactly once and never delays; with polling true it
     * never returns on its own, so only cancelling the calling coroutine stops it.
     */
    suspend fun poll() {
        do {
            // Make the API call asynchronously
            val result = (api.repository as WsaRepository).getNewsList(
                projectUuid,
                floorUuid,
                authToken
            )
            // Update the view model with the result
            viewModel.utilization.postValue(result)
            if(polling) {
                // Wait for the specified poll interval
                delay(intervalMillis)
            }
        } while (polling)
    }
}
