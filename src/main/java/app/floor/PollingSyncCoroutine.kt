/*
 * Runs four fetches at once (POI search, floor load, utilization and POI types), waits for all of
 * them, then passes the results to loadPois. With hasEndlessLoop true this repeats every 30
 * seconds until cancelled or an exception escapes; otherwise it runs once. A null handler makes
 * its fetch yield null.
 */
package app.floor

import app.location.AppCallbacks
import app.map.ActionHandler
import app.poi.model.PoiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

suspend fun pollingSyncCoroutine(
    filterParams: PoiModel,
    appModel: PoisViewModel,
    shardingManager: ActionHandler?,
    partiesManager: ActionHandler?,
    hasEndlessLoop: Boolean,
    appCallbacks: AppCallbacks,
    workspaceService: AppCallbacks?,
    actionHandler: ActionHandler?,
    AppCallbacks: AppCallbacks?,
    coroutineScope: CoroutineScope
) {
    // Repeats every 30 seconds while polling is enabled, otherwise runs once
    do {
        val poiOptionsFetch = coroutineScope.async {
            filterOptionsCoroutine(appCallbacks, filterParams)
        }
        // The same token from the POI query feeds both the floor-load job and the utilization
        // lookup.
        val tokenId = filterParams.filterPoisQuery.attributeValue
        val userTokensFetch = coroutineScope.async {
            workspaceService?.let { floorLoadJob(it, tokenId, appModel) }
        }
        val floorUtilizationFetch = coroutineScope.async {
            keyLookupCoroutine(actionHandler, tokenId)
        }
        val poiTypesFetch = coroutineScope.async {
            currentIdLookupCoroutine(AppCallbacks)
        }

        // Wait for all operations to complete
        val poiOptions = poiOptionsFetch.await()
        // An exception from any job is rethrown at its await, before loadPois runs.
        val userTokens = userTokensFetch.await()
        val floorUtilization = floorUtilizationFetch.await()
        val poiTypes = poiTypesFetch.await()

        // Update the model with results
        appModel.loadPois(
            appModel,
            coroutineScope,
            poiOptions,
            userTokens,
            floorUtilization,
            poiTypes,
            getBookingAvailabilitiesCallback = shardingManager,
            getAvailabilityCallBacks = partiesManager
        )
        // The delay comes after loadPois, so each round's results are applied before the 30-second
        // wait.
        if (hasEndlessLoop) {
            delay(30_000L)
        }
    } while (hasEndlessLoop)
}
