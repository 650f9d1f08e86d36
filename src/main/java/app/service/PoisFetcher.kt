/*
 * Loads POIs as raw JSON using a query map built from the filters, params, dates and site pairs,
 * then parses the projects and included entries into a JsonaResponse. Any non-successful status or
 * empty body yields an error with code 2001.
 */
package app.service

import android.util.Log
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import app.util.Analytics
import com.google.gson.JsonElement
import retrofit2.Response

class PoisFetcher(
    private val repository: PoiService,
    private val filters: ArrayList<ItemFilters>,
    private val params: QueryParams?,
    private val dates: RequestDates,
    private val isSite: ArrayList<Pair<String, String>>
) {
    private val TAG = "GetPoisService"

    suspend fun fetch(): Result<JsonaResponse?> {
        return try {
            // buildPoisQueryMap takes the repository as its first argument and must return
            // string-to-string entries.
            val q: Map<String, String> = PoiService.buildPoisQueryMap(
                repository,
                filters = filters, params = params, dates = dates, isSite = isSite
            )
            
            val service = HttpClientFactory.getApiService()
            val response: Response<JsonElement> = service.getPoisJson(q)

            if (response.isSuccessful && response.body() != null) {
                Log.d(TAG, "getPois() success")
                val data = Analytics.parseProjectsAndIncluded(response.body()!!)
                Result.success(data = data)
            } else {
                Log.d(TAG, "getPois() error ${response.code()}")
                Result.error(ErrorMapper.mapStatusCode(response.code(), ApiError(2001, "GET_PROJECT_ERROR")))
            }
        } catch (e: Exception) {
            // Network and parsing failures, including any thrown by parseProjectsAndIncluded, land
            // here and are converted by ErrorMapper.
            Log.i(TAG, "getProjects()  exception ${e.message}")
            Result.error(ErrorMapper.fromException(e))
        }
    }
}
