/*
 * Deletes the favourite whose poiUuid is given at construction through deleteFavorite on the API
 * service from HttpClientFactory, and reports the outcome as an app Result with Boolean data.
 * Success ignores the response body. An HTTP failure is mapped with ApiError 9012, and an
 * exception through ErrorMapper.fromException. Each branch logs without waiting on the log
 * coroutine.
 */
package app.favourites5

import app.callback.ApiError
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

class RemoveFavouritesService(private val poiUuid: String,private val repository: WsaRepository) {

    suspend fun removeFavourites(): app.result.Result<*> {
        return try {
            val apiService = HttpClientFactory.getApiService()
            val response = apiService.deleteFavorite(poiUuid)

            if (response.isSuccessful) {
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    LogEvent("RemoveFavouritesService", "removeFavourites() success")
                }

                // The response body is never read, so success is signalled only by data true.
                Result(
                    status = ResultStatus.SUCCESS,
                    data = true
                )
            } else {
                val errorMessage = "removeFavourites() error ${response.code()}"
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    LogEvent("RemoveFavouritesService", errorMessage)
                }

                // Here failure carries false rather than null, so every outcome, including the
                // exception path, gives callers a Boolean in data.
                Result(
                    false,
                    ErrorMapper.mapStatusCode(
                        response.code(),
                        ApiError(9012, "REMOVE_FAVOURITES_ERROR")
                    )
                )
            }
        } catch (e: Exception) {
            val errorMessage = "removeFavourites() exception ${e.localizedMessage}"
            CoroutineScope(Job() + Dispatchers.IO).launch {
                LogEvent("RemoveFavouritesService", errorMessage)
            }
            // The data is false here as well, matching the HTTP-failure branch.
            Result<Any?>(
                false,
                ErrorMapper.fromException(e)
            )
        }
    }
}
