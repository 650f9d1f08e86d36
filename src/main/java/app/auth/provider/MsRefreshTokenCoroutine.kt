/*
 * Refreshes the external Microsoft token through the API service's refreshMsExchangeToken call and
 * returns a Result. The call uses the refresh token from encrypted storage and the configured
 * Microsoft client id. On success the body is copied into an ExternalRefreshTokenResponse. On both
 * the non-successful response path and the exception path, the stored external access and refresh
 * tokens are overwritten with empty strings before an error Result is returned. A later call then
 * reads an empty refresh token until new tokens are stored.
 */
package app.auth.provider

import android.util.Log
import app.callback.ApiError
import app.result.Result
import app.booking2.ResultStatus
import app.config.AuthConstants
import app.secure.EncryptedSecureStorageWrapper
import app.network2.ErrorMapper
import app.network2.HttpClientFactory
import app.oauth.response.ExternalRefreshTokenResponse
import app.repository.wsa.WsaRepository

class MsRefreshTokenCoroutine(private val tokenRepository: WsaRepository) {

    suspend operator fun invoke(): Result<ExternalRefreshTokenResponse?> {
        try {
            // Get the external refresh token from storage
            val refreshToken = EncryptedSecureStorageWrapper.storage
                .getString("EXTERNAL_REFRESH_TOKEN")

            val response = HttpClientFactory.getApiService().refreshMsExchangeToken(
                grantType = "refresh_token",
                refreshToken = refreshToken,
                clientId = AuthConstants.msClientId
            )
            if (response.isSuccessful) {
                Log.d("MsRefreshTokenService", "msRefreshToken() success")

                val responseBody = response.body()
                // A successful response with a null body gives SUCCESS with null data, so callers
                // cannot rely on the status alone.
                val data = if(responseBody!=null){
                    ExternalRefreshTokenResponse(
                        responseBody.tokenType,
                        responseBody.scope,
                        responseBody.expiresIn,
                        responseBody.extExpiresIn,
                        responseBody.accessToken,
                        responseBody.idToken
                    )
                }else{
                    null
                }
                return Result(ResultStatus.SUCCESS,  data)
            } else {
                // Any non-2xx status, for example 400 or 401, counts as a refresh failure and
                // empties both stored tokens. A retry without new tokens will therefore send an
                // empty refresh token.
                Log.d("MsRefreshTokenService", "msRefreshToken() error" + response.code())
                // Clear the stored external tokens
                EncryptedSecureStorageWrapper.storage
                    .putString("EXTERNAL_ACCESS_TOKEN", "")
                EncryptedSecureStorageWrapper.storage
                    .putString("EXTERNAL_REFRESH_TOKEN", "")
                // The error Result has a null status. mapStatusCode is given the HTTP code and
                // ApiError(7008, "MS_REFRESH_TOKEN_ERROR").
                return Result(
                    null,
                    errorInfo = ErrorMapper.mapStatusCode(
                        response.code(),
                        ApiError(7008, "MS_REFRESH_TOKEN_ERROR")
                    )
                )
            }
        } catch (e: Exception) {
            Log.d("MsRefreshTokenService", "msRefreshToken() exception" + e.message)
            // Exceptions thrown by the network call or the response handling also empty both
            // stored tokens, just as an unsuccessful HTTP status does.
            EncryptedSecureStorageWrapper.storage
                .putString("EXTERNAL_ACCESS_TOKEN", "")
            EncryptedSecureStorageWrapper.storage
                .putString("EXTERNAL_REFRESH_TOKEN", "")
            return Result(
                null,
                errorInfo = ErrorMapper.fromException(e)
            )
        }
    }
}
