package app.temperature

import android.util.Log
import app.climate.TemperatureAreaLevel
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.areas.TemperatureOffsetRequestBody
import app.repository.wsa.WsaRepository
import app.result.Result
import app.result.ResultStatus

/**
 * Sends a temperature offset for one area zone. As with reading areas, the status is always
 * SUCCESS and failures only set error; the callback parameter is not used.
 */
suspend fun SetTemperatureAreaLevelCoroutine(
    areaUuid: String,
    zoneId: String,
    value: String,
    callback: WsaRepository
): Result<TemperatureAreaLevel?> {
    return try {
        val response = HttpClientFactory.apiService().updateTemperatureControlAreaLevel(
            areaId = areaUuid,
            zoneId = zoneId,
            body = TemperatureOffsetRequestBody(
                temperatureOffset = value
            )
        )

        if (response.isSuccessful()) {
            Log.d("SetTemperatureAreaLevelService", "setTemperatureAreaLevel() success")
            val body = response.data
            // Missing offset fields default to 0, so a body without them reads as a zero offset
            // and zero allowed offset rather than failing.
            val result = body?.let {
                TemperatureAreaLevel(
                    temperatureOffset = it.temperatureOffset ?: 0,
                    allowedOffset = it.allowedOffset ?: 0
                )
            }
            Result(
                status = ResultStatus.SUCCESS,
                data = result
            )
        } else {
            Log.d(
                "SetTemperatureAreaLevelService",
                "setTemperatureAreaLevel() error ${response.statusCode}"
            )

            // Unmapped status codes fall back to error 4003.
            Result(
                status = ResultStatus.SUCCESS,
                error = ErrorMapper.mapStatusCode(
                    statusCode = response.statusCode,
                    fallback = ApiError(4003, "SET_AREA_TEMPERATURE_LEVEL_ERROR")
                )
            )
        }
    } catch (error: Exception) {
        Log.d("SetTemperatureAreaLevelService", "setTemperatureAreaLevel() error ${error.message}")

        Result(
            status = ResultStatus.SUCCESS,
            error = ErrorMapper.fromException(error)
        )
    }
}
