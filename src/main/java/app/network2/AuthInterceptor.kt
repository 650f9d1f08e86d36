/*
 * OkHttp interceptor that adds version, Accept and auth headers to each request, and on a 401
 * refreshes tokens and replays the request. The login type in secure storage picks the provider,
 * and an unknown name falls back to DEFAULT. Refreshes run under runBlocking on the OkHttp thread.
 * They update HttpClientFactory's shared token fields, which applyAuthHeaders reads when it
 * rebuilds the retried request.
 */
package app.network2

import android.util.Log
import app.login.AuthProvider
import app.mapping.ApiMapper
import app.secure.EncryptedSecureStorageWrapper
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor : Interceptor {

    private fun proceedWithRetry(chain: Interceptor.Chain, authProvider: AuthProvider, retryCount: Int, request: Request): Response {

        var response = chain.proceed(request)

        Log.i("RestClient", "Response code:" + response.code)
        // retryCount starts at 0, so the request runs at most three times: the original plus
        // retries at counts 1 and 2.
        if (response.code == 401 && retryCount < 2) {

            var retryRequest : Request? = null
            val newRequestBuilder = request.newBuilder()

            // peekBody reads the body text without consuming it (the source's buffer is still empty here).
            val responseBody = response.peekBody(Long.MAX_VALUE).string()

            // A credentials failure triggers only the external refresh, and only if an external
            // token exists; otherwise retryRequest stays null and the 401 is returned.
            if(responseBody.contains("invalid user credentials", ignoreCase = false)) {
                if(!HttpClientFactory.externalToken.isNullOrEmpty()) {
                    runBlocking {
                        val externalAutoLoginCoroutine = ExternalAutoLoginCoroutine()
                        externalAutoLoginCoroutine.run()
                    }
                    HttpClientFactory.applyAuthHeaders(authProvider, newRequestBuilder)
                    retryRequest = newRequestBuilder.build()
                }
            } else {
                runBlocking {
                    val autoLoginCoroutine = AutoLoginCoroutine()
                    autoLoginCoroutine.run()
                }
                HttpClientFactory.applyAuthHeaders(authProvider, newRequestBuilder)
                retryRequest = newRequestBuilder.build()
            }
            if (retryRequest != null) {
                // The 401 response is closed before it is replaced, so its connection is released.
                response.close()
                response = proceedWithRetry(chain, authProvider, retryCount + 1, retryRequest)
            }
        }
        return response
    }

    public override fun intercept(chain: Interceptor.Chain): Response {

        val authProvider = try {
            AuthProvider.valueOf(EncryptedSecureStorageWrapper.getLoginType())
        } catch (iae: IllegalArgumentException) {
            AuthProvider.DEFAULT
        }

        val requestBuilder = chain.request().newBuilder()
            .addHeader("apiversion", ApiMapper.apiVersion)
            .addHeader("Accept", "*/*;")

        // Sets the Authorization header and, for MS or GOOGLE, the external-token header from the
        // current token fields.
        HttpClientFactory.applyAuthHeaders(authProvider, requestBuilder)

        return proceedWithRetry(chain, authProvider, 0, requestBuilder.build())
    }

}
