/*
 * Fetches details for the given POI ids in one request and wraps them in a Result. The query map
 * is built from the ids and params, and a successful body is mapped through
 * Analytics.mapProjectResponse. An HTTP failure or missing body maps to an error with code 1205.
 */
package app.service

import android.util.Log
import app.callback.ApiError
import app.model2.PoisDetailsApiResponse
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import app.util.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response

class PoisDetailsFetcher(
    private val repository: PoiService,
    private val ids: ArrayList<String>,
    private val params: E5.f_2?
) {
    private val TAG = "GetPoisDetailsService"

    suspend fun fetch(): Result<Any?> {
        return try {
            val service = HttpClientFactory.getApiService()
            val q = PoiService.buildPoisDetailsMap(repository, idsList = ids, params = params)
            val response: Response<PoisDetailsApiResponse> = service.getPois(q)
            val details = response.body()

            if (!response.isSuccessful || details == null) {
                val msg = "getPoisDetails() error ${response.code()}"
                // The log call runs in a new IO coroutine that is not awaited, so it may print
                // after fetch returns.
                CoroutineScope(Job() + Dispatchers.IO).launch { Log.d(TAG, msg) }
                // This return exits fetch directly and skips the success path below.
                return Result.error(ErrorMapper.mapStatusCode(response.code(), ApiError(1205, "GET_POIS_DETAILS_ERROR")))
            }

            CoroutineScope(Job() + Dispatchers.IO).launch { Log.d(TAG, "getPoisDetails() success") }
            val myPois = Analytics.mapProjectResponse(details)
            Result.success(data = myPois)
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching pois details", e)
            Result.error(ErrorMapper.fromException(e))
        }
    }
}
