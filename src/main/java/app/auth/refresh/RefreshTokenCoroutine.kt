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

/**
 * Exchanges the stored refresh token for new tokens and suspends until the token response callback
 * resumes the coroutine.
 */
class RefreshTokenCoroutine(private val tokenRepository: WsaRepository) {

    suspend operator fun invoke(): AuthResult {
        val context = AppGlobals.appContext
        val authClient = X5.l_2(context)

        // Read the stored refresh token
        val appCallbacks = AppCallbacks()
        // An empty string here means no refresh token is stored; the branch below depends on that.
        val refreshToken = appCallbacks.preferences.getString("refresh_token")

        Log.d("RefreshTokenService", "refreshToken() called, refresh token present: " + refreshToken.isNotEmpty())

        // Without a refresh token, report a missing token when online and a network error otherwise
        if (refreshToken.isEmpty()){
            val connectivityManager = AppGlobals.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null) {
                    val isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

                    // Only Wi-Fi, cellular or Ethernet count as online, so an empty token reads as
                    // missing rather than as a connectivity failure.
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
            // Reached when there is no active network, no capabilities, or only other transports
            // such as VPN or Bluetooth.
            return AuthResult(ApiError(1005, "Network error"))

        }

        Log.d("RefreshTokenService", "getTokenRequest called")
        // Build the token request
        val config = AppGlobals.config

        val clientId = config.clientId
        val redirectUri = Uri.parse(config.redirectUri)
        val authorizationEndpoint = Uri.parse(OAuthConfig.AUTHORIZE_URL)
        val tokenEndpoint = Uri.parse(OAuthConfig.TOKEN_URL)

        val authServiceConfig = X5.m_2(
            authorizationEndpoint,
            tokenEndpoint,
            null,
            null
        )

        // Validate the request fields
        a.a_2.c(config.clientId, "clientId cannot be null or empty")
        // Stays empty but is still passed wrapped as unmodifiable, so the request cannot alter it.
        val additionalParameters = LinkedHashMap<String, String>()
        // Checks the literal grant type, which is never empty, so this call always passes.
        a.a_2.c("refresh_token", "grantType cannot be null or empty")
        a.a_2.d(redirectUri.scheme, "redirectUri must have a scheme")
        a.a_2.c(clientId, "clientId cannot be null or empty")
        // Repeats the emptiness rule already enforced above, since an empty token returns early.
        a.a_2.c(refreshToken, "refresh token cannot be empty if defined")

        val tokenRequest = X5.w(
            authServiceConfig,
            clientId,
            null,
            "refresh_token",
            redirectUri,
            null,
            null,
            refreshToken,
            null,
            Collections.unmodifiableMap(additionalParameters)
        )

        // Wait for the token response callback
        return suspendCancellableCoroutine { continuation ->
            val callback = CallbackWrapper(continuation)
            // The dispatcher receives the repository and callbacks so the response can be handled
            // before the wrapper resumes the continuation.
            authClient.b(
                tokenRequest,
                CallbackDispatcher(tokenRepository, appCallbacks, callback)
            )

        }
    }
}
