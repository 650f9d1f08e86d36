/*
 * Exchanges the stored external refresh token for new tokens at a Google OAuth token endpoint and
 * wraps the outcome in a Result. The refresh token is read from encrypted storage and placed, with
 * the client id and grant type, into the query string of a POST. A successful body is copied field
 * by field into an ExternalRefreshTokenResponse. HTTP failures go through
 * ErrorMapper.mapStatusCode and thrown exceptions through ErrorMapper.fromException, so callers
 * get a Result instead of an exception.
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

class GoogleRefreshTokenCoroutine(private val tokenRepository: WsaRepository) {

    suspend operator fun invoke(): Result<ExternalRefreshTokenResponse?> {
        try {
            // Get the external refresh token from storage
            val refreshToken = EncryptedSecureStorageWrapper.storage
                .getString("EXTERNAL_REFRESH_TOKEN")

            val clientId = AuthConstants.googleClientId
            // The wsa.googleTokenUrl system property overrides the default Google token URL. The
            // client id and token are concatenated as they stand, with no URL encoding.
            val url = (System.getProperty("wsa.googleTokenUrl") ?: "https://accounts.google.com/o/oauth2/token") + "?" +
                    "client_id=$clientId&" +
                    "refresh_token=$refreshToken&" +
                    "grant_type=refresh_token";
            val postToUrlResponse = HttpClientFactory.getApiService().postToUrl(url)

            if (postToUrlResponse.isSuccessful) {
                Log.d("GoogleRefreshTokenService", "googleRefreshToken() success")
                val responseBody = postToUrlResponse.body()
                // A successful response with no body still yields SUCCESS, but with null data, so
                // callers must check the data as well as the status.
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
                Log.d("GoogleRefreshTokenService", "googleRefreshToken() error" + postToUrlResponse.code())
                // The error Result has a null status. mapStatusCode receives the HTTP code
                // together with ApiError(7008, "EXTERNAL_REFRESH_TOKEN_ERROR").
                return Result(
                    null,
                    errorInfo = ErrorMapper.mapStatusCode(
                        postToUrlResponse.code(),
                        ApiError(7008, "EXTERNAL_REFRESH_TOKEN_ERROR")
                    )
                )
            }
        } catch (e: Exception) {
            Log.d("GoogleRefreshTokenService", "externalRefreshToken() exception" + e.message)
            return Result(
                null,
                errorInfo = ErrorMapper.fromException(e)
            )
        }
    }
}
