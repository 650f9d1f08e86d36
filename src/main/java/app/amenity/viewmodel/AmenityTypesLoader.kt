package app.amenity.viewmodel

import app.location.AppCallbacks
import app.logging.LogEvent
import app.repository.wsa.WsaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AmenityTypesLoader(private val useCase: AppCallbacks, private val types: List<*>, private val viewModel: AmenityTypesViewModel) {

    suspend fun load() {
        // The cast throws ClassCastException if the repository is not a WsaRepository.
        val result = (useCase.repository as WsaRepository).fetchAmenityTypes(types)
        // setValue must be called on the main thread, so load() has to run on the main dispatcher.
        viewModel.amenityTypes.value = result
        val message = "getAmenityTypes: $result"
        CoroutineScope(Job()).launch {
            LogEvent.log("AmenityTypesViewModel", message)
        }
    }
}
