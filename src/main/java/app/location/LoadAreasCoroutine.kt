/*
 * Fetches light and temperature control areas at the same time and copies them into the shared
 * floor and building caches. It then posts both fetch results as one pair to the view model's
 * location state. The filterByOrganizer flag decides whether an unchanged fetch is skipped.
 */
package app.location

import app.projectselection2.ProjectSelectionState.buildingCache
import app.projectselection2.ProjectSelectionState.floorCache
import app.controlarea.fetch.LightControlAreaFetcher
import app.controlarea.fetch.TemperatureControlAreaFetcher
import location.IpsLocation
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LoadAreasCoroutine(
    private val filterByOrganizer: Boolean,
    private val viewModel: IpsViewModel,
    private val areasRepository: LightControlAreaFetcher,
    private val areasMapper: IpsLocation,
    private val sitesRepository: TemperatureControlAreaFetcher
) {
    suspend operator fun invoke() {
        // coroutineScope returns only after both fetches finish. If either fetch throws, the other
        // is cancelled and the exception propagates, so no cache is touched and nothing is posted.
        val (floorsResult, buildingsResult) = coroutineScope {
            val floors = async { areasRepository.fetchLightControlAreas(areasMapper) }
            val buildings = async { sitesRepository.fetchTemperatureControlAreas(areasMapper) }
            floors.await() to buildings.await()
        }

        // When both fetched lists hold the same areas as the caches, nothing is updated or posted
        if (filterByOrganizer) {
            // Null data counts as an empty list. For example, two failed fetches against empty
            // caches compare equal, so nothing is posted.
            val floors = floorsResult.data.orEmpty()
            val buildings = buildingsResult.data.orEmpty()

            // Both sides are sorted by id, so the test ignores order and still catches any added,
            // removed or changed area. Codes 0 and 1 compare the same way, as do 2 and 3.
            if (floors.sortedWith(SortComparator(0)) ==
                floorCache.sortedWith(SortComparator(1)) &&
                buildings.sortedWith(SortComparator(2)) ==
                buildingCache.sortedWith(SortComparator(3))
            ) {
                return
            }
        }

        // Clearing and refilling replaces the contents of the shared lists in place. The caches
        // are already updated when the pair is posted.
        floorCache.clear()
        floorCache += floorsResult.data.orEmpty()
        buildingCache.clear()
        buildingCache += buildingsResult.data.orEmpty()

        viewModel.locationStateSource.postValue(
            floorsResult to buildingsResult
        )
    }
}
