/*
 * Turns the Intent returned by an external login into a Result and passes it to the login
 * activity. run reads a token and an error from the intent. A token is exchanged through
 * AuthClient while the coroutine stays suspended until the callback chain resumes it; otherwise
 * the error, or a fixed fallback, becomes an ApiError. Every path ends at the activity's
 * onTokenReceivedCallback, so run returns nothing itself.
 */
package app.auth.external

import android.content.Intent
import android.util.Log
import app.callback.ApiError
import app.callbacks.DelegatingCallback
import app.coroutines.ContinuationResumer
import app.mapping.ApiMapper
import app.repository.wsa.WsaRepository
import app.result.Result
import app.result.ResultStatus
import app.auth.client.AuthClient
import app.auth.client.ExternalLoginError
import app.auth.client.ExternalToken
import externallogin.ExternalLoginActivity
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class ResultFromTokenCoroutine(
    private val intent: Intent,
    private val authenticationManager: ExternalLoginActivity,
) {

    suspend fun run() {
        val repository = WsaRepository(11)
        Log.i(TAG, "getResultFromToken() called")

        val extToken = ExternalToken.from(intent)
        val error = ExternalLoginError.parse(intent)

        // A token takes priority: if the intent holds both a token and an error, the error is
        // never read.
        val loginResult: Result? = if (extToken != null) {
            val app = ApiMapper.appContext
            val authClient = AuthClient(app)

            // Exchange the response for a token and resume once the callback delivers the result
            suspendCancellableCoroutine { continuation: CancellableContinuation<Result> ->
                authClient.requestToken(
                    extToken.toRequest(),
                    DelegatingCallback(
                        repository,
                        ContinuationResumer(continuation, 13),
                        1
                    )
                )
            }
        } else {
            // With no token, the parsed error's code is kept, and a missing message falls back to
            // GENERAL_ERROR.
            if (error != null) {
                Log.i(TAG, "getResultFromToken: error: ${error.message}")


                Result(
                    status = ResultStatus.SUCCESS,
                    apiError = ApiError(
                        code = error.code,
                        message = error.message ?: "GENERAL_ERROR",
                    )
                )
            } else {
                // Neither a token nor an error was found, so a fixed error with code 7000 is
                // reported instead.
                Log.i(TAG, "getResultFromToken: error ")
                Result(
                    status = ResultStatus.SUCCESS,
                    apiError = ApiError(
                        code = 7000,
                        message = "EXTERNAL_LOGIN_ERROR"
                    )
                )
            }
        }

        // Each branch yields a non-null Result, so this cast only drops the nullable type and
        // cannot throw.
        val realLoginResult = loginResult as Result

        Log.d(authenticationManager.TAG, "authenticationManager.getResultFromToken result: $realLoginResult")

        authenticationManager.onTokenReceivedCallback.source.onResult(realLoginResult)
    }

    private companion object {
        private const val TAG = "ExternalLoginService"
    }
}
