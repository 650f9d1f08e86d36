/*
 * Handles taps on the two login buttons, choosing its branch from the action code. Codes 0 and 1
 * log the tap on background coroutines, with 1 also showing a Snackbar, and then replace the
 * button's listener with code 2 or 3. Code 2 starts a load on the fragment's LoadViewModel with a
 * Microsoft OAuth configuration, and code 3 does the same with a Google one.
 */
package login

import android.util.Log
import android.view.View
import app.auth.external.AuthScopes
import app.auth.external.GoogleAuthConfig
import app.login.AuthProvider
import app.login.LoginConfiguration
import app.map.ActionHandler
import app.callbacks.ResponseCallback
import com.google.android.material.snackbar.Snackbar
import externallogin.ExternalLoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * action is 0 or 1 for the first tap and 2 or 3 after re-arming; any value other than 0, 1 or 2
 * takes the Google branch.
 */
class LoginClickListener(
    val fragment: ExchangeLoginFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // The first click on a button only logs it; the button is then re-armed to start the login flow.
            0 -> {
                val tag = fragment.logTag
                // Each log runs in a fresh CoroutineScope with its own Job, so it is not tied to
                // the fragment's lifecycle.
                CoroutineScope(Job()).launch {
                    Log.d(tag, "Exchange Button Clicked")
                }
                val tag1 = fragment.logTag
                CoroutineScope(Job()).launch {
                    Log.d(tag1, "Exchange Button Clicked")
                }
                fragment.exchangeButton.setOnClickListener(LoginClickListener(fragment, 2))
            }
            1 -> {
                val tag = fragment.logTag
                CoroutineScope(Job()).launch {
                    Log.d(tag, "Google Button Clicked")
                }
                // The Snackbar anchors to the binding's root view; binding!! throws if the
                // fragment's view has already been destroyed.
                val binding = fragment.binding!!
                Snackbar.make(binding.root, "Google Login", Snackbar.LENGTH_LONG).show()

                val tag1 = fragment.logTag
                CoroutineScope(Job()).launch {
                    Log.d(tag1, "Google Button Clicked")
                }
                fragment.googleButton.setOnClickListener(LoginClickListener(fragment, 3))
            }
            2 -> {
                // The cast requires the hosting activity to be an ExternalLoginActivity; any other
                // host throws ClassCastException before load runs.
                fragment.viewModel.load(
                    ActionHandler(ActionHandler(ResponseCallback(6), 25), 26),
                    fragment.activity as ExternalLoginActivity,
                    LoginConfiguration(
                        AuthProvider.MS,
                        clientId = "YOUR_MS_CLIENT_ID",
                        redirectUri = "com.example.app://exchange/callback",
                        authorizationScope = AuthScopes.scopes,
                        authorizationEndpointUri = "https://login.microsoftonline.com/common/oauth2/v2.0/authorize",
                        tokenEndpointUri = "https://login.microsoftonline.com/common/oauth2/v2.0/token"
                    )
                )
            }
            else -> {
                // Same call as code 2, differing only in provider, client id, redirect URI, scopes
                // and Google's endpoints.
                fragment.viewModel.load(
                    ActionHandler(ActionHandler(ResponseCallback(6), 25), 26),
                    fragment.activity as ExternalLoginActivity,
                    LoginConfiguration(
                        AuthProvider.GOOGLE,
                        clientId = "YOUR_GOOGLE_CLIENT_ID",
                        redirectUri = "com.example.app:/google/callback",
                        authorizationScope = GoogleAuthConfig.scopes,
                        authorizationEndpointUri = "https://accounts.google.com/o/oauth2/auth",
                        tokenEndpointUri = "https://accounts.google.com/o/oauth2/token"
                    )
                )
            }
        }
    }

}
