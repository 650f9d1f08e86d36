/*
 * Requests the nearby temperature control areas for a building location and radius. A successful
 * body is mapped through mapTemperatureAreas into a SUCCESS Result.
 */
package app.temperature

import android.util.Log
import app.areas.GetControlAreaRequest
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.repository.wsa.WsaRepository
import app.result.Result
import app.result.ResultStatus

/**
 * A failure returns status ERROR with its mapped error.
 */
suspend fun GetTemperatureAreasCoroutine(
    params: GetControlAreaRequest,
    callback: WsaRepository
): Result<List<*>?> {
    return try {
        // The six request fields are passed by position, so their order must match the parameters
        // of getAllNearbyAreasLevelOptions.
        val response = HttpClientFactory.apiService().getAllNearbyAreasLevelOptions(
            params.buildingUuid,
            params.latitude,
            params.longitude,
            params.floorNumber,
            params.floorUuid,
            params.radius
        )
        if (response.isSuccessful()) {
            Log.d("GetTemperatureService", "getTemperatureControlAreas() success")
            val body = response.data
            // A successful response with no body still yields SUCCESS, with null data.
            val result = body?.let { mapTemperatureAreas(it) }
            Result(
                status = ResultStatus.SUCCESS,
                data = result
            )
        } else {
            Log.d(
                "GetTemperatureService",
                "getTemperatureControlAreas() error ${response.statusCode}"
            )

            // The status code is mapped with the GET_NEARBY_AREAS_TEMPERATURE_ERROR ApiError given
            // as the fallback.
            Result(
                status = ResultStatus.ERROR,
                error = ErrorMapper.mapStatusCode(
                    statusCode = response.statusCode,
                    fallback = ApiError(4001, "GET_NEARBY_AREAS_TEMPERATURE_ERROR")
                )
            )
        }
    } catch (error: Exception) {
        // Any Exception from the request or from mapping the body lands here, so the function
        // returns a Result instead of throwing.
        Log.d("GetTemperatureService", "getTemperatureControlAreas() error ${error.message}")

        Result(
            status = ResultStatus.ERROR,
            error = ErrorMapper.fromException(error)
        )
    }
}
