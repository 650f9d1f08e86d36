/*
 * Builds the offset request and calls updateTemperatureControlAreaLevel. It then converts the
 * offset fields of the response body into a TemperatureAreaLevel inside a SUCCESS Result.
 */
package app.temperature

import android.util.Log
import app.climate.TemperatureAreaLevel
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.areas.TemperatureOffsetRequestBody
import app.repository.wsa.WsaRepository
import app.result.Result
import app.booking2.ResultStatus

/**
 * Sends a temperature offset for one area of a building. Failures give an ERROR result carrying
 * the mapped error; the callback parameter is not used.
 */
suspend fun SetTemperatureAreaLevelCoroutine(
    areaUuid: String,
    zoneId: String,
    value: String,
    callback: WsaRepository
): Result<TemperatureAreaLevel?> {
    return try {
        // areaUuid is sent as the buildingUuid argument and zoneId as areaId; value goes into the
        // request body unchanged, as a string.
        val response = HttpClientFactory.getApiService().updateTemperatureControlAreaLevel(
            buildingUuid = areaUuid,
            areaId = zoneId,
            temperatureOffsetRequestBody = TemperatureOffsetRequestBody(
                temperatureOffset = value
            )
        )

        if (response.isSuccessful()) {
            Log.d("SetTemperatureAreaLevelService", "setTemperatureAreaLevel() success")
            val body = response.body()
            val result = body?.let {
                // Null offsets in the body fall back to 0: a body with temperatureOffset null and
                // allowedOffset 2 gives 0 and 2. A missing body gives SUCCESS with null data.
                TemperatureAreaLevel().apply {
                    temperatureOffset = it.temperatureOffset ?: 0
                    allowedOffset = it.allowedOffset ?: 0
                }
            }
            Result(
                status = ResultStatus.SUCCESS,
                data = result
            )
        } else {
            Log.d(
                "SetTemperatureAreaLevelService",
                "setTemperatureAreaLevel() error ${response.code()}"
            )

            // The error results pass data and errorInfo but no status, so status takes whatever
            // default Result declares.
            Result(
                data = null,
                errorInfo = ErrorMapper.mapStatusCode(
                    response.code(),
                    ApiError(4003, "SET_AREA_TEMPERATURE_LEVEL_ERROR")
                )
            )
        }
    } catch (error: Exception) {
        // Any Exception from the call or from converting the body is caught here and returned as a
        // Result rather than thrown.
        Log.d("SetTemperatureAreaLevelService", "setTemperatureAreaLevel() error ${error.message}")

        Result(
            data = null,
            errorInfo = ErrorMapper.fromException(error)
        )
    }
}
