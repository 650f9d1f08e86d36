/*
 * Searches POIs by text query and mask id, mapping the returned floors into a Result; errors carry
 * code 1102.
 */
package app.service

import android.util.Log
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import app.util.Analytics

class SearchPoiFetcher(
    private val query: String,
    private val maskId: String,
    private val repository: PoiService
) {
    private val TAG = "GetSearchPoiService"

    suspend fun fetch(): Result<List<Floor>> {
        return try {
            val service = HttpClientFactory.getApiService()
            val response = service.searchPoi(query, maskId)

            // Unlike the other fetchers, only the status is checked here, so a successful response
            // with a null body gives a success whose data is null.
            if (response.isSuccessful) {
                Log.d(TAG, "searchPoi() success")
                val data = response.body()?.let { Analytics.mapFloors(it) }
                Result.success(data = data)
            } else {
                Log.d(TAG, "searchPoi() error ${response.code()}")
                Result.error(ErrorMapper.mapStatusCode(response.code(), ApiError(1102, "GET_SEARCH_POI_ERROR")))
            }
        } catch (e: Exception) {
            // Any exception, including one from mapFloors, becomes an error through ErrorMapper.
            Log.d(TAG, "searchPoi() exception ${e.message}")
            Result.error(ErrorMapper.fromException(e))
        }
    }
}
