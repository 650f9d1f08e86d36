/*
 * Fetches amenity types for a list of filter options from the repository behind the callbacks'
 * target, publishes the result on the view model's LiveData, then logs it on a separate coroutine.
 */
package app.amenity.viewmodel

import app.location.AppCallbacks
import app.logging.LogEvent
import app.repository.wsa.WsaRepository
import com.rensabex.li.interactworkspace.projectselection.model.WsaFilterOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AmenityTypesLoader(private val useCase: AppCallbacks, private val types: List<*>, private val viewModel: AmenityTypesViewModel) {

    suspend fun load() {
        // The cast throws ClassCastException if the target is not a WsaRepository.
        val result = (useCase.target as WsaRepository).getAmenityTypes(@Suppress("UNCHECKED_CAST") (types as List<WsaFilterOption>))
        // Assigning value rather than posting it requires load to be called on the main thread.
        viewModel.amenityTypes.value = result
        val message = "getAmenityTypes: $result"
        CoroutineScope(Job()).launch {
            LogEvent.log("AmenityTypesViewModel", message)
        }
    }
}
