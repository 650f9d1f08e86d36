/*
 * Fetches the favourite point-of-interest uuids through getFavorites on the API service from
 * HttpClientFactory, and wraps the outcome in an app Result. A successful response copies the
 * body's poiUuids into a FavouritesResponse. A non-success code is mapped with ApiError 9010, and
 * an exception goes through ErrorMapper.fromException. Every branch logs in a separate, unawaited
 * coroutine on Dispatchers.IO, so logging never delays the returned Result.
 */
package app.favourites5

import app.callback.ApiError
import app.favourites2.FavouritesApiResponse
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

class GetFavouritesService(private val repository: WsaRepository) {

    /**
     * The method takes no arguments, and failures never escape as exceptions, so a caller only
     * checks the status of the Result.
     */
    suspend fun getFavourites(): app.result.Result<*> {
        return try {
            val apiService = HttpClientFactory.getApiService()
            val response = apiService.getFavorites()

            if (response.isSuccessful) {
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    LogEvent("GetFavouritesService", "getFavourites() success")
                }

                // If the body is absent, the Result is still SUCCESS, but its data is null rather
                // than an empty list.
                val apiResponse = response.body() as FavouritesApiResponse?

                Result(
                    status = ResultStatus.SUCCESS,
                    data = apiResponse?.let { apiResp ->
                        app.favourites3.FavouritesResponse(apiResp.poiUuids.toMutableList())
                    }
                )
            } else {
                val errorMessage = "getFavourites() error ${response.code()}"
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    LogEvent("GetFavouritesService", errorMessage)
                }

                // Failure results carry null data, with the status from response.code() mapped
                // alongside ApiError 9010.
                Result(
                    null,
                    ErrorMapper.mapStatusCode(
                        response.code(),
                        ApiError(9010, "GET_FAVOURITES_ERROR")
                    )
                )
            }
        } catch (e: Exception) {
            // The exception's own type is kept only for the mapper; the log records just its
            // localized message.
            val errorMessage = "getFavourites() exception ${e.localizedMessage}"
            CoroutineScope(Job() + Dispatchers.IO).launch {
                LogEvent("GetFavouritesService", errorMessage)
            }
            Result<Any?>(
                null,
                ErrorMapper.fromException(e)
            )
        }
    }
}
