package app.auth

import android.content.Context
import android.net.Uri
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import java.net.HttpURLConnection
import java.net.URL

/**
 * The AppAuth service for token requests. Endpoints are settings (wsa.tokenUrl …); AppAuth's default
 * connection builder allows https only, so a plain-http endpoint on this machine (the local stand-in,
 * 127.0.0.1/localhost) is opened directly; every other endpoint goes through AppAuth's default builder.
 */
object AuthServiceFactory {

    private val connectionBuilder = ConnectionBuilder { uri: Uri ->
        if (uri.scheme == "http" && (uri.host == "127.0.0.1" || uri.host == "localhost")) {
            val connection = URL(uri.toString()).openConnection() as HttpURLConnection
            // 15 s to connect and 10 s to read, given in milliseconds.
            connection.connectTimeout = 15000
            connection.readTimeout = 10000
            // A redirect response reaches AppAuth as it is, not followed.
            connection.instanceFollowRedirects = false
            connection
        } else {
            DefaultConnectionBuilder.INSTANCE.openConnection(uri)
        }
    }

    /**
     * Each call builds a new service, and all of them share the one connection builder.
     */
    @JvmStatic
    fun create(context: Context): AuthorizationService =
        AuthorizationService(context, AppAuthConfiguration.Builder().setConnectionBuilder(connectionBuilder).build())
}
