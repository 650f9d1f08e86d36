/*
 * Requests the software runtime configuration for an id and converts the body into a
 * SoftwareRuntimeConfigResponse with Gson. A successful response with no body gives SUCCESS with
 * null data. Other statuses go to ErrorMapper together with error 9020, and exceptions go through
 * ErrorMapper.fromException.
 */
package app.belbeno.remote

import app.belbeno.api.SoftwareRuntimeConfigResponse
import app.booking2.ResultStatus
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import com.google.gson.Gson

/** The runtime service's software configuration for [id]; data is a SoftwareRuntimeConfigResponse. */
object RuntimeConfigRequests {
    suspend fun getSoftwareRuntimeConfig(id: String, source: Any?): Result<Any?> {
        return try {
            val response = HttpClientFactory.getApiService().getConfigStatusJson(id)
            if (response.isSuccessful) {
                // If Gson throws on a malformed body, the catch below turns it into an error
                // Result.
                Result(ResultStatus.SUCCESS, response.body()?.let { Gson().fromJson(it, SoftwareRuntimeConfigResponse::class.java) })
            } else {
                Result(null as Boolean?, ErrorMapper.mapStatusCode(response.code(), ApiError(9020, "SOFTWARE_RUNTIME_CONFIG_ERROR")))
            }
        } catch (e: Exception) {
            Result(null as Boolean?, ErrorMapper.fromException(e))
        }
    }
}
