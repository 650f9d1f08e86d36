package app.login2

import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.auth.IdmActivity
import app.auth.OAuthConfig
import app.auth.client.AuthClient
import app.auth.client.AuthRequest
import app.auth.client.AuthRequestBuilder
import app.auth.client.AuthServiceConfig
import app.callback.CallbackWrapper
import app.credentials.AppGlobals
import externallogin.ExternalLoginActivity
import app.login.LoginConfiguration
import app.services.AppServices
import app.utils.StringUtils

/**
 * Starts an OAuth authorization flow for one of two hosts; kind selects which, and activity and
 * argument must match the types cast for that kind or invoke throws ClassCastException.
 */
class LoginLauncher (@JvmField val activity: AppCompatActivity, @JvmField val argument: Any?, @JvmField val kind: Int) : (CallbackWrapper) -> Unit {


    override fun invoke(p1: CallbackWrapper) {
        // Kind 0 expects an ExternalLoginActivity with a LoginConfiguration; every other kind
        // value takes the IdmActivity path below.
        if (kind == 0) {
            var activity = this.activity as ExternalLoginActivity
            var loginConfiguration = this.argument as LoginConfiguration
            Log.d(activity.logTag, "showLogin() called")
            val taskHolder = TaskHolder(p1)
            // The handler is stored before the flow starts so the activity can hand the result
            // back to the callback when it returns.
            activity.loginHandler = taskHolder;

            Log.d("ExternalLoginService", "getAuthorizationIntent() called")
            val serviceConfig = AuthServiceConfig(
                Uri.parse(loginConfiguration.authorizationEndpoint),
                Uri.parse(loginConfiguration.tokenEndpoint),
                null,
                null
            )
            val builder = AuthRequestBuilder(serviceConfig, loginConfiguration.clientId, Uri.parse(loginConfiguration.redirectUri))
            builder.scope = StringUtils.iterableToString(loginConfiguration.scopes)
            val request = builder.build()
            val authClient = AuthClient(AppGlobals.appContext)
            Log.d("ExternalLoginService", "calling authService.getAuthorizationRequestIntent")
            val authorizationIntent = authClient.getAuthorizationRequestIntent(request)
            // The result comes back through onActivityResult matched by the activity's
            // requestCode, unlike the other path, which uses a registered launcher.
            activity.startActivityForResult(authorizationIntent, activity.requestCode)
            // Without this return, the IdmActivity cast below would run and fail.
            return
        }
        var activity = this.activity as IdmActivity
        var language = this.argument as String
        Log.d(activity.tag, "showLogin() called")
        val taskHolder = TaskHolder(p1)
        // Stored before launching so the launcher's result callback can reach it.
        activity.tokenCallback = taskHolder

        Log.d("IDMCloudManager", "getAuthorizationIntent() called")
        Log.d("LoginService", "getAuthorizationIntent() called")
        val serviceConfig = AuthServiceConfig(
            Uri.parse(OAuthConfig.authorizationEndpoint),
            Uri.parse(OAuthConfig.tokenEndpoint),
            null,
            null
        )
        val config = AppServices.oAuthConfig
        val builder = AuthRequestBuilder(serviceConfig, config.clientId, Uri.parse(config.redirectUri))
        // Only the openid scope is requested here, whereas the external path takes its scopes from
        // the configuration.
        builder.scope = StringUtils.iterableToString(listOf("openid"))
        // The map is passed together with the request's built-in parameter names so these extras
        // can be checked against them before they are attached.
        builder.additionalParameters = AppGlobals.checkAdditionalParams(
            hashMapOf("ui_layout" to config.uiLayout, "ui_language" to language),
            AuthRequest.builtInParams
        )
        val request = builder.build()
        val authClient = AuthClient(AppServices.getAppContext())
        Log.d("LoginService", "calling authService.getAuthorizationRequestIntent")
        val authorizationIntent = authClient.getAuthorizationRequestIntent(request)
        Log.d("IDMCloudManager", "getAuthorizationIntent() returned with result $authorizationIntent")
        activity.launcher.launch(authorizationIntent)
    }

}
