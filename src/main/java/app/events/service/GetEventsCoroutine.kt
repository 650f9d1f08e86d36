/*
 * Fetches events by asking the repository to turn the filter and version list into a query map. It
 * then calls the API with that map and parses a successful, non-null body with
 * ApiMapper.parseSpaceResponse into a SUCCESS Result. A failed status or a missing body gives a
 * null-data Result with a mapped error, and a thrown exception gives one built by
 * ErrorMapper.fromException.
 */
package app.events.service

import android.util.Log
import app.callback.ApiError
import app.mapping.ApiMapper
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.wsa.WsaRepository
import app.result.Result
import app.result.ResultStatus
import com.google.gson.JsonElement
import events.EventsRequest
import http.ApiResponse

suspend fun getEvents(repository: WsaRepository, filter: EventsRequest, version: ArrayList<String?>): Result {
    return try {
        val parameterMap = repository.buildFilterMap(filter, version)

        Log.d("GetEventsService", "getEvents() parameterMap $parameterMap")

        val httpClient = HttpClientFactory.getApiService()
        val response: ApiResponse<JsonElement> = httpClient.getEvents(parameterMap)
        if (response.isSuccessful() && response.body() != null) {
            Log.d("GetEventsService", "getEvents() success")
            val result = ApiMapper.parseSpaceResponse(response.body()!!)
            Result(ResultStatus.SUCCESS, result)
        } else {
            Log.d("GetEventsService", "getEvents() error ${response.code()}")
            // This branch also runs for a successful status with an empty body, and it still
            // reports that success code.
            Result(null, ErrorMapper.mapStatusCode(response.code(), ApiError(9001, "GET_EVENTS_ERROR")))
        }
    } catch (e1: Exception) {
        Log.d("GetEventsService", "getEvents() exception ${e1.message}")
        Result(null, ErrorMapper.fromException(e1))
    }
}
