/*
 * Fetches neighbourhoods through the handler's target and publishes the result into the view
 * model's LiveData.
 */
package loginstate

import app.map.ActionHandler
import app.repository2.WsaRepository

class LoginStateUpdater(
    private val repository: ActionHandler,
    private val inputs: List<Any>,
    private val viewModel: LoginViewModel
)  {

    suspend fun updateState() {
        // The cast throws ClassCastException unless the target is a WsaRepository.
        val result = (repository.target as WsaRepository).getNeighbourhoods(inputs)
        viewModel.resultLiveData.value = result
    }
}
