/*
 * Asks the API service to patch a light control area's level and converts the outcome into a
 * Result<Boolean>, logging each branch under one tag.
 */
package app.privemex.level

import android.util.Log
import app.callback.ApiError
import continuation.WsaRepository
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import app.result.ResultStatus

internal suspend fun setPrivemexLevel(levelUrl: String, levelId: String,
    accessToken: String, repository: WsaRepository): Result<Boolean> =
    try {
        val setLevelResult = HttpClientFactory.apiService().patchLightControlAreaLevel(
            levelUrl, levelId, accessToken)
        if (setLevelResult.isSuccess) {
            Log.d("TWLightAreaPrivemexLevelService", "setTWLightAreaLevel() success" + setLevelResult.data())
            // The success value is always true; the response payload is only logged.
            Result(ResultStatus.SUCCESS, true)
        } else {
            Log.d("TWLightAreaPrivemexLevelService", "setTWLightAreaLevel() error ${setLevelResult.error()}" )
            // Builds the error by passing the call's error and ApiError 3020 to ErrorMapper.map.
            Result(null as Boolean?, ErrorMapper.map(
                setLevelResult.error(), ApiError(3020, "SET_TW_LIGHT_AREA_LEVEL_ERROR")))
        }
    } catch (e: Exception) {
        // Any exception from the service call is logged and mapped, so callers receive an error
        // Result instead of a throw.
        Log.d("TWLightAreaPrivemexLevelService", "setTWLightAreaLevel() exception ${e.message}")
        Result(null as Boolean?, ErrorMapper.fromException(e))
    }
