/*
 * Refreshes the app's own OAuth session with the AppAuth library and suspends until the token
 * callback answers. It reads the refresh token from AppCallbacks preferences. If that token is
 * empty, it only reports the failure, classified by network state. Otherwise it builds an
 * AuthorizationServiceConfiguration from configured or system-property endpoints, builds a
 * refresh_token TokenRequest and passes it to the AuthorizationService. The callback is a
 * CallbackDispatcher holding the repository, the same AppCallbacks instance and a CallbackWrapper
 * around the continuation, and the returned AuthResult is whatever that chain resumes with.
 */
package app.auth.refresh

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.Log
import app.auth.OAuthConfig
import app.callback.ApiError
import app.callback.AuthResult
import app.callback.CallbackWrapper
import app.callbacks.CallbackDispatcher
import app.credentials.AppGlobals
import app.location.AppCallbacks
import app.repository.wsa.WsaRepository
import java.util.Collections
import java.util.LinkedHashMap
import kotlinx.coroutines.suspendCancellableCoroutine
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.Preconditions
import net.openid.appauth.TokenRequest

class RefreshTokenCoroutine(private val tokenRepository: WsaRepository) {

    suspend operator fun invoke(): AuthResult {
        val context = AppGlobals.appContext
        val authClient = app.auth.AuthServiceFactory.create(context)

        // Read the stored refresh token
        val appCallbacks = AppCallbacks()
        val refreshToken = appCallbacks.preferences.getString("refresh_token")

        Log.d("RefreshTokenService", "refreshToken() called, refresh token present: " + refreshToken.isNotEmpty())

        // Without a refresh token, report a missing token when online and a network error otherwise
        if (refreshToken.isEmpty()){
            // Connectivity counts only when the active network has a Wi-Fi, cellular or Ethernet
            // transport. For example, with no active network the result is 1005, and with Wi-Fi
            // active it is 1003.
            val connectivityManager = AppGlobals.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null) {
                    val isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

                    if (isConnected) {
                        return AuthResult(
                            ApiError(
                                1003,
                                "Refresh token is empty"
                            )
                        )
                    }
                }
            }
            return AuthResult(ApiError(1005, "Network error"))

        }

        Log.d("RefreshTokenService", "getTokenRequest called")
        // Build the token request
        val config = AppGlobals.config

        val clientId = config.clientId
        val redirectUri = Uri.parse(config.redirectUri)
        // The system properties wsa.authorizeUrl and wsa.tokenUrl override the OAuthConfig
        // defaults. The two null arguments are AppAuth's optional registration and end-session
        // endpoints.
        val authorizationEndpoint = Uri.parse(System.getProperty("wsa.authorizeUrl") ?: OAuthConfig.AUTHORIZE_URL)
        val tokenEndpoint = Uri.parse(System.getProperty("wsa.tokenUrl") ?: OAuthConfig.TOKEN_URL)

        val authServiceConfig = AuthorizationServiceConfiguration(
            authorizationEndpoint,
            tokenEndpoint,
            null,
            null
        )

        // Validate the request fields
        Preconditions.checkNotEmpty(config.clientId, "clientId cannot be null or empty")
        // An empty map is sent as additional parameters, wrapped as unmodifiable before it is
        // passed to the builder.
        val additionalParameters = LinkedHashMap<String, String>()
        Preconditions.checkNotEmpty("refresh_token", "grantType cannot be null or empty")
        // These Preconditions checks throw on failure, and nothing here catches them. For example,
        // a configured redirect URI without a scheme makes invoke throw instead of returning an
        // AuthResult.
        Preconditions.checkNotNull(redirectUri.scheme, "redirectUri must have a scheme")
        Preconditions.checkNotEmpty(clientId, "clientId cannot be null or empty")
        Preconditions.checkNotEmpty(refreshToken, "refresh token cannot be empty if defined")

        val tokenRequest = TokenRequest.Builder(authServiceConfig, clientId)
            .setGrantType("refresh_token")
            .setRedirectUri(redirectUri)
            .setRefreshToken(refreshToken)
            .setAdditionalParameters(Collections.unmodifiableMap(additionalParameters))
            .build()

        // Wait for the token response callback
        return suspendCancellableCoroutine { continuation ->
            val callback = CallbackWrapper(continuation)
            // The continuation is resumed only through the callback chain, and no cancellation
            // handler is registered here. If no callback ever arrives, the caller stays suspended
            // until its coroutine is cancelled.
            authClient.performTokenRequest(
                tokenRequest,
                CallbackDispatcher(tokenRepository, appCallbacks, callback)
            )

        }
    }
}
