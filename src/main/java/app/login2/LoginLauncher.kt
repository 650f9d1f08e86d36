/*
 * Builds an AppAuth authorization-code request and starts the browser sign-in from an activity, in
 * one of two modes chosen by kind. Kind 0 needs an ExternalLoginActivity and a LoginConfiguration
 * that supplies endpoints, client id, redirect URI and scopes. Any other kind needs an IdmActivity
 * and a language string, and takes its endpoints from OAuthConfig and its client settings from
 * AppGlobals.config. In both modes a TaskHolder that wraps the callback is stored on the activity
 * before the intent is launched. System properties, when set, override each endpoint.
 */
package app.login2

import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.auth.IdmActivity
import app.auth.OAuthConfig
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import app.callback.CallbackWrapper
import app.credentials.AppGlobals
import externallogin.ExternalLoginActivity
import app.login.AuthProvider
import app.login.LoginConfiguration

/**
 * Acts as a function taking a CallbackWrapper, so an instance can be passed where such a consumer
 * is expected; activity, argument and kind are fixed at construction.
 */
class LoginLauncher (@JvmField val activity: AppCompatActivity, @JvmField val argument: Any?, @JvmField val kind: Int) : (CallbackWrapper) -> Unit {


    /**
     * The provider's endpoints are settings: system properties "wsa.msAuthorizeUrl"/"wsa.msTokenUrl"
     * (Microsoft) and "wsa.googleAuthorizeUrl"/"wsa.googleTokenUrl" (Google), else the configuration's.
     */
    private fun endpointSetting(configuration: LoginConfiguration, name: String): String =
        (if (configuration.loginType == AuthProvider.GOOGLE) "wsa.google" else "wsa.ms") + name

    /**
     * If the activity or argument does not match the chosen kind, the casts below throw
     * ClassCastException.
     */
    override fun invoke(p1: CallbackWrapper) {
        if (kind == 0) {
            var activity = this.activity as ExternalLoginActivity
            var loginConfiguration = this.argument as LoginConfiguration
            Log.d(activity.logTag, "showLogin() called")
            val taskHolder = TaskHolder(p1)
            activity.loginHandler = taskHolder;

            Log.d("ExternalLoginService", "getAuthorizationIntent() called")
            // endpointSetting joins a prefix and a suffix: loginType GOOGLE with "AuthorizeUrl"
            // reads wsa.googleAuthorizeUrl, and any other loginType reads wsa.msAuthorizeUrl; if
            // that property is unset, the configuration's URI is used. The two nulls leave the
            // registration and end-session endpoints unset.
            val serviceConfig = AuthorizationServiceConfiguration(
                Uri.parse(System.getProperty(endpointSetting(loginConfiguration, "AuthorizeUrl")) ?: loginConfiguration.authorizationEndpointUri),
                Uri.parse(System.getProperty(endpointSetting(loginConfiguration, "TokenUrl")) ?: loginConfiguration.tokenEndpointUri),
                null,
                null
            )
            val builder = AuthorizationRequest.Builder(serviceConfig, loginConfiguration.clientId, ResponseTypeValues.CODE, Uri.parse(loginConfiguration.redirectUri))
            builder.setScopes(loginConfiguration.authorizationScope)
            val request = builder.build()
            // A new AuthorizationService is created on each call, built from the application
            // context rather than the activity.
            val authClient = AuthorizationService(AppGlobals.appContext)
            Log.d("ExternalLoginService", "calling authService.getAuthorizationRequestIntent")
            val authorizationIntent = authClient.getAuthorizationRequestIntent(request)
            // The response comes back through the activity's result callback under its
            // requestCode.
            activity.startActivityForResult(authorizationIntent, activity.requestCode)
            return
        }
        var activity = this.activity as IdmActivity
        var language = this.argument as String
        Log.d(activity.TAG, "showLogin() called")
        val taskHolder = TaskHolder(p1)
        activity.onTokenReceivedCallback = taskHolder

        Log.d("IDMCloudManager", "getAuthorizationIntent() called")
        Log.d("LoginService", "getAuthorizationIntent() called")
        // Here the properties wsa.authorizeUrl and wsa.tokenUrl override OAuthConfig's fixed
        // endpoints, whatever the provider.
        val serviceConfig = AuthorizationServiceConfiguration(
            Uri.parse(System.getProperty("wsa.authorizeUrl") ?: OAuthConfig.AUTHORIZE_URL),
            Uri.parse(System.getProperty("wsa.tokenUrl") ?: OAuthConfig.TOKEN_URL),
            null,
            null
        )
        val config = AppGlobals.config
        val builder = AuthorizationRequest.Builder(serviceConfig, config.clientId, ResponseTypeValues.CODE, Uri.parse(config.redirectUri))
        // On this path the scope is fixed to openid, while kind 0 takes its scopes from the
        // configuration.
        builder.setScopes(listOf("openid"))
        // The builder checks these extras against the request's built-in parameter names before
        // they are attached.
        builder.setAdditionalParameters(hashMapOf("ui_language" to language))
        val request = builder.build()
        val authClient = AuthorizationService(AppGlobals.appContext)
        Log.d("LoginService", "calling authService.getAuthorizationRequestIntent")
        val authorizationIntent = authClient.getAuthorizationRequestIntent(request)
        Log.d("IDMCloudManager", "getAuthorizationIntent() returned with result $authorizationIntent")
        // Launches through the activity's registered launcher instead of startActivityForResult,
        // so no request code is involved.
        activity.launcher.launch(authorizationIntent)
    }

}
