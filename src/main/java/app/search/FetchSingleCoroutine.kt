/*
 * Fetches current availability for one key from the repository held as the callbacks' target and
 * posts it to singleResult.
 */
package app.search

import app.location.AppCallbacks
import continuation.WsaRepository

/*
    Retrieve current availability for an individual amenity
*/
class FetchSingleCoroutine(private val service: AppCallbacks, private val key: String, private val values: Array<String>, private val viewModel: CurrentAvailabilityViewModel) {

    suspend fun fetch() {
        // Throws ClassCastException if the target is not a WsaRepository.
        val repository = service.target as WsaRepository
        val result = repository.getCurrentAvailability(key, values)
        viewModel.singleResult.postValue(result)
    }
}
