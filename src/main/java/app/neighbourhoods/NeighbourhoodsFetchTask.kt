/*
 * Fetches neighbourhoods for a list of ids and wraps the outcome in a Result. The repository first
 * turns the ids into a filter map, then the API service from HttpClientFactory sends that map, and
 * a successful body is converted into a neighbourhood list. A non-success status is mapped through
 * mapStatusCode, with ApiError 1201 as the fallback. Any exception thrown inside the try becomes
 * an ERROR Result instead of propagating to the caller.
 */
package app.neighbourhoods

import android.util.Log
import app.callback.ApiError
import app.mapping.fromException
import app.mapping.mapStatusCode
import app.network2.HttpClientFactory
import app.repository2.WsaRepository
import app.result.Result
import app.result.ResultStatus

class NeighbourhoodsFetchTask(private val service: WsaRepository, private val ids: ArrayList<String>) {

    suspend fun run(): Result {

        try {
            val map = service.buildFilterMap(ids)

            val apiService = HttpClientFactory.apiService()
            val response = apiService.getNeighbourhoods(map)
            if (response.isSuccessful) {
                Log.d("GetNeighbourhoodsService", "getNeighbourhoods() success")
                val data = response.body()
                // A successful response with no body yields a SUCCESS Result whose data is null.
                val result = data?.toNeighbourhoodList()

                return Result(
                    ResultStatus.SUCCESS,
                    result,
                )
            } else {
                Log.d("GetNeighbourhoodsService", "getNeighbourhoods() error ${response.code()}")
                return Result(
                    ResultStatus.ERROR,
                    errorInfo = mapStatusCode(
                        code = response.code(),
                        onErrorDefault = ApiError(1201, "GET_NEIGHBOURHOODS_ERROR")
                    )
                )
            }
        } catch (e: Exception) {
            Log.d("GetNeighbourhoodsService", "getNeighbourhoods() exception ${e.message}")
            return Result(
                ResultStatus.ERROR,
                errorInfo = fromException(e)
            )
        }
    }
}
