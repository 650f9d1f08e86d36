/*
 * Refreshes the external provider token for the stored login type. The repository kind selects the
 * Microsoft or Google refresh coroutine, which runs on Dispatchers.IO. The new access token goes
 * both to encrypted storage and to HttpClientFactory.externalToken, so a request AuthInterceptor
 * retries carries it. Returns false only when the refresh status is ERROR.
 */
package app.network2

import android.util.Log
import app.login.AuthProvider
import app.oauth.response.ExternalRefreshTokenResponse
import app.repository.wsa.WsaRepository
import app.booking2.ResultStatus
import app.auth.provider.GoogleRefreshTokenCoroutine
import app.auth.provider.MsRefreshTokenCoroutine
import app.secure.EncryptedSecureStorageWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
    Login to Google or Microsoft refresh token to generate external auth token
*/
class ExternalAutoLoginCoroutine {

    suspend fun run() : Boolean {

        val provider = try {
            AuthProvider.valueOf(EncryptedSecureStorageWrapper.getLoginType())
        } catch (iae: IllegalArgumentException) {
            AuthProvider.DEFAULT
        }

        // repository kind of the provider's refresh token request
        val kind = when (provider) {
            // MS maps to 21 and every other provider, including DEFAULT, maps to 20, the Google
            // refresh.
            AuthProvider.MS -> 21
            else -> 20
        }

        val service = WsaRepository(kind)
        val externalRefreshTokenResult = withContext(Dispatchers.IO) {
            when(service.kind) {

                21 -> MsRefreshTokenCoroutine(service)()
                20 -> GoogleRefreshTokenCoroutine(service)()
                else -> MsRefreshTokenCoroutine(service)()
            }
        }
        if (externalRefreshTokenResult.status == ResultStatus.ERROR) {
            return false
        }
        Log.i("RestClient", "doExternalAutoLogin: externalRefreshTokenResult= ${externalRefreshTokenResult.status}")
        val response = (externalRefreshTokenResult.data as ExternalRefreshTokenResponse?)

        // If the result has no data, both stored tokens become null, yet run still returns true.
        EncryptedSecureStorageWrapper.setExternalToken(response?.accessToken)
        HttpClientFactory.externalToken = response?.accessToken
        Log.i("RestClient", "doExternalAutoLogin: externalAuthToken set= " + (HttpClientFactory.externalToken != null))
        return true
    }
}
