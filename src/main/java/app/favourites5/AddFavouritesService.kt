/*
 * Adds one point of interest, fixed by the poiUuid given at construction, to the favourites
 * through patchFavorite on the API service from HttpClientFactory, and turns every outcome into an
 * app Result. A success wraps the returned point's uuid in an AddFavouritesResponse. An HTTP
 * failure maps the status code with ApiError 9011, and a thrown exception goes through
 * ErrorMapper.fromException. Each path also logs in a coroutine that is not awaited.
 */
package app.favourites5

import app.callback.ApiError
import app.favourites2.PointOfInterest
import logging.LogEvent
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.wsa.WsaRepository
import app.result.Result
import app.booking2.ResultStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddFavouritesService( private val poiUuid:String ,private val repository: WsaRepository) {

    /**
     * Exceptions raised inside the try come back as a Result, not a throw, so callers branch on
     * the Result's status.
     */
    suspend fun addFavourites(): app.result.Result<*> {
        return try {
            val apiService = HttpClientFactory.getApiService()
            val response = apiService.patchFavorite(poiUuid = poiUuid)

            if (response.isSuccessful) {
                // The new scope is not tied to the caller and is not awaited, so the Result
                // returns without waiting for the log.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    LogEvent("AddFavouritesService", "addFavourites() success")
                }

                // A null body still gives SUCCESS, with null data. A body of another type makes
                // the cast throw, and the catch below turns that into an exception Result.
                val pointOfInterest = response.body() as PointOfInterest?

                Result(
                    status = ResultStatus.SUCCESS,
                    data = pointOfInterest?.let { poi ->
                        app.favourites3.AddFavouritesResponse(poi.poiUuid)
                    }
                )
            } else {
                val errorMessage = "addFavourites() error ${response.code()}"
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    LogEvent("AddFavouritesService", errorMessage)
                }

                // Failure results carry null data, with the status from response.code() mapped
                // alongside ApiError 9011.
                Result(
                    null,
                    ErrorMapper.mapStatusCode(
                        response.code(),
                        ApiError(9011, "ADD_FAVOURITES_ERROR")
                    )
                )
            }
        } catch (e: Exception) {
            // localizedMessage may be null, which makes the logged text end in "null".
            val errorMessage = "addFavourites() exception ${e.localizedMessage}"
            CoroutineScope(Job() + Dispatchers.IO).launch {
                LogEvent("AddFavouritesService", errorMessage)
            }
            Result<Any?>(
                null,
                ErrorMapper.fromException(e)
            )
        }
    }
}
