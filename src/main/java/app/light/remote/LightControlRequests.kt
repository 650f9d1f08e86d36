/*
 * Sends one PUT with the building, area and level ids and turns either the HTTP outcome or a
 * thrown exception into a Result.
 */
package app.light.remote

import app.booking2.ResultStatus
import app.callback.ApiError
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result

/** Sets a light control area's level (PUT light-control/area-level-v2); data is true on success. */
object LightControlRequests {
    suspend fun setAreaLevel(buildingUuid: String, areaId: String, levelId: String, source: Any?): Result<Any?> {
        return try {
            val response = HttpClientFactory.getApiService().patchLightControlAreaLevel(buildingUuid, areaId, levelId)
            if (response.isSuccessful) {
                Result(ResultStatus.SUCCESS, true)
            } else {
                // On a non-success status, ErrorMapper.mapStatusCode gets the code and a default
                // ApiError 3020, and the data stays null.
                Result(null as Boolean?, ErrorMapper.mapStatusCode(response.code(), ApiError(3020, "SET_LIGHT_AREA_LEVEL_ERROR")))
            }
        } catch (e: Exception) {
            // Any thrown exception becomes the error through ErrorMapper.fromException.
            Result(null as Boolean?, ErrorMapper.fromException(e))
        }
    }
}
