/*
 * Requests POI types from the API using a query map built from the given filters, and wraps the
 * outcome in a Result. A successful response with a body is mapped to a server list through
 * Analytics.mapPoisResponse. A failed status or missing body becomes a mapped error carrying code
 * 4005, and any thrown exception becomes an error from ErrorMapper.
 */
package app.service

import android.util.Log
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository2.WsaRepository
import app.result.Result
import app.util.Analytics

class PoiTypesFetcher(
    private val api: WsaRepository,
    private val filters: ArrayList<ItemFilters>
) {
    private val TAG = "GetPoiTypesService"

    suspend fun fetch(): Result<List<Server>> {
        return try {
            // Shadows the filters property, so from here on filters is the query map.
            val filters = WsaRepository.buildFilterQueryMap(api, filters = filters)
            val service = HttpClientFactory.getApiService()
            val response = service.getPoiTypes(filters)

            if (response.isSuccessful && response.body() != null) {
                Log.d(TAG, "getPoiTypes() success")
                val data = Analytics.mapPoisResponse(response.body()!!)
                Result.success(data=data)
            } else {
                Log.d(TAG, "getPoiTypes() error ${response.code()}")
                Result.error(
                    ErrorMapper.mapStatusCode(
                        response.code(),
                        ApiError(
                            4005,
                            "GET_POI_TYPES_ERROR"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            Log.d(TAG, "getPoiTypes() exception ${e.message}")
            Result.error(ErrorMapper.fromException(e))
        }
    }
}
