/*
 * Fetches an access token from the API service and returns it as a Result<String>, or a null value
 * with a mapped error on failure or exception.
 */
package app.telvonor.login

import android.util.Log
import app.callback.ApiError
import app.login4.LoginApiResponse
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.result.Result
import app.result.ResultStatus

internal suspend fun loginCoroutine(): Result<String> = try {
    val tokenResult = HttpClientFactory.apiService().getToken()
    if (tokenResult.isSuccess) {
        Log.d("MrdbLoginService", "login() success")
        // The payload is cast to LoginApiResponse; any other type throws ClassCastException, which
        // the catch below turns into an error Result.
        Result(ResultStatus.SUCCESS,
            (tokenResult.data() as LoginApiResponse).accessToken)
    } else {
        Log.d("MrdbLoginService", "login() error ${tokenResult.error()}")
        Result(null as Boolean?, ErrorMapper.map(
            tokenResult.error(), ApiError(3002, "LOGIN_ERROR")))
    }
} catch (e: Exception) {
    Result(null as Boolean?, ErrorMapper.fromException(e))
}
