package app.network2

import android.util.Log
import app.callback.ResultCode
import service.WsaApiService
import app.repository.wsa.WsaRepository
import app.booking2.ResultStatus
import app.secure.EncryptedSecureStorageWrapper
import app.oauth.TokenInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
    Login to MRDB using the stored refresh token to generate access token
*/
class AutoLoginCoroutine {

    suspend fun run() : Boolean {

        // repository kind of the refresh token request
        val service = WsaRepository(14)

        // returns a new token which is saved below
        val refreshTokenResult = service.refreshToken()
        // A failed refresh returns before any stored token is touched.
        if (refreshTokenResult.status == ResultCode.ERROR) {
            return false
        }

        // A successful refresh must carry an oauth token; null data makes the !! throw.
        EncryptedSecureStorageWrapper.setToken( (refreshTokenResult.data as TokenInfo?)?.oauthToken!!)

        // then generate an MRDB session access token using refreshed bearer access token
        var sessionResponse = withContext(Dispatchers.IO) { WsaApiService().getUserToken() }
        // The refreshed token stays stored only until the session login succeeds and the session
        // access token replaces it.
        if (sessionResponse.status == ResultStatus.SUCCESS) {

            val accessToken = sessionResponse.data as String?
            Log.i("RestClient", "doAutoLogin: accessTokenResult.data received = ${accessToken != null}")
            EncryptedSecureStorageWrapper.setToken(accessToken)
            HttpClientFactory.accessToken = accessToken
            Log.i("RestClient", "doAutoLogin: sessionToken set = " + (HttpClientFactory.accessToken != null))
            return true

        } else {
            // The in-memory accessToken keeps its old value until getApiService reloads it from
            // storage.
            EncryptedSecureStorageWrapper.setToken(null)
            return false
        }
    }
}
