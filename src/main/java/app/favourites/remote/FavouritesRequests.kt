/*
 * Each call builds a fresh favourites service around the given repository and returns whatever
 * that service's call yields, so this object keeps no state between calls.
 */
package app.favourites.remote

import app.favourites5.AddFavouritesService
import app.favourites5.GetFavouritesService
import app.favourites5.RemoveFavouritesService
import app.repository.wsa.WsaRepository
import app.result.Result

/** The favourites calls (PUT/GET/DELETE mrdb-service/api/favorites). */
object FavouritesRequests {
    /**
     * Adding and removing are keyed by the point of interest's uuid.
     */
    suspend fun addFavourites(poiUuid: String, repository: WsaRepository): Result<*> =
        AddFavouritesService(poiUuid, repository).addFavourites()

    suspend fun getFavourites(repository: WsaRepository): Result<*> =
        GetFavouritesService(repository).getFavourites()

    suspend fun removeFavourites(poiUuid: String, repository: WsaRepository): Result<*> =
        RemoveFavouritesService(poiUuid, repository).removeFavourites()
}
