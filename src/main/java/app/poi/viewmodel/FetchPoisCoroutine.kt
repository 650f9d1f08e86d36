/*
 * Runs one temperature offset request on the repository held by an ActionHandler and posts the
 * resulting Resource to the view model's results. The three strings are passed on in order, so
 * PoiViewModel's key, area id and offset arrive as requestKey, pageToken and locale.
 */
package app.poi.viewmodel

import app.map.ActionHandler
import app.temperature.TemperatureOffsetRepository

class FetchPoisCoroutine(
    private val repository: ActionHandler,
    private val requestKey: String,
    private val pageToken: String,
    private val locale: String,
    private val viewModel: PoiViewModel
) {
    suspend fun fetch() {
        // The cast throws ClassCastException if target is not a TemperatureOffsetRepository.
        val data = (repository.target as TemperatureOffsetRepository).setTemperatureAreaLevel(
            requestKey,
            pageToken,
            locale
        )
        // postValue may be called from any thread; observers get the value on the main thread, and
        // a quick second post can replace one not yet delivered.
        viewModel.results.postValue(data)
    }
}
