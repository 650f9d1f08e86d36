/*
 * Requests the runtime configuration for a key through the shared API service and turns the HTTP
 * response into a Result. A successful response carries a FloorConfigurationModel built from the
 * body. Any other response carries an error mapped from the status code.
 */
package app.config.runtime

import android.util.Log
import app.callback.ApiError
import app.logging.LogEvent
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import app.result.ResultStatus
import model.belbeno.FloorConfigurationModel

class RuntimeConfigFetcher(
    private val configKey: String,
    private val configService: LogEvent
) {
    suspend fun fetchRuntimeConfig(): Result {
        val response = HttpClientFactory.apiService.getConfigStatus(configKey)
        return when {
            response.isSuccessful -> {
                Log.d("GetSoftwareConfigService", "getRuntimeConfig() success")
                val data = response.body()
                // A successful response with an empty body still gives SUCCESS, but with null
                // data, so callers must check the payload.
                val result = if (data != null) {
                    FloorConfigurationModel().apply {
                        // Missing fields fall back to empty values or false, so these five model
                        // fields are never null.
                        floorUuid = data.floorUuid.orEmpty()
                        hvacEnabled = data.hvacEnabled ?: false
                        metricEnabled = data.metricEnabled.orEmpty()
                        temperatureControl = data.temperatureControl.orEmpty()
                        areaRoomTypeFilter = data.areaRoomTypeFilter.orEmpty()
                    }
                } else {
                    null
                }
                Result(ResultStatus.SUCCESS, result)
            }

            else -> {
                Log.d("GetSoftwareConfigService", "getRuntimeConfig() error ${response.code()}")
                // The null Boolean cast selects this Result constructor for the error case. The
                // ApiError with code 9020 goes to mapStatusCode together with the HTTP status.
                Result(
                    null as Boolean?,
                    ErrorMapper.mapStatusCode(
                        response.code(), ApiError(9020, "SOFTWARE_RUNTIME_CONFIG_ERROR")
                    )
                )
            }
        }
    }
}
