/*
 * Returns a floor's current availability from the repository, asking only for the single desk
 * prefix taken from the pois view model.
 */
package app.floor

import app.location.AppCallbacks
import app.booking2.Resource
import continuation.WsaRepository
import availability.PoiAvailability

// Loads data for a given floor
internal suspend fun floorLoadJob(
    repository: AppCallbacks,
    floorId: String,
    floorSource: PoisViewModel
): Resource<ArrayList<PoiAvailability>?> {
    return (repository.target as WsaRepository).getCurrentAvailability(floorId, arrayOf(floorSource.deskPrefix))
}
