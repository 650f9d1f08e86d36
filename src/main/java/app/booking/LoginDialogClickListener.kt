/*
 * Handles taps in a login or logout dialog, choosing behaviour from the type fixed at construction
 * and the index of the tapped item. Types 0 and 1 treat the host as a PoiDetailsFragment or a
 * BookMeetingRoomFragment. For those types, the listener dismisses the dialog, logs the tap on a
 * fresh coroutine and passes a Microsoft or Google LoginConfiguration to that fragment's
 * msExchangeViewModel.load, together with the hosting ExternalLoginActivity. Any other type treats
 * the host as a LogoutFragment, shows a snackbar and opens WsaExchangeLoginActivity.
 */
package app.booking

import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import androidx.fragment.app.Fragment
import app.auth.external.AuthScopes
import app.auth.external.GoogleAuthConfig
import app.callbacks.ResponseCallback
import app.login.AuthProvider
import app.login.LoginConfiguration
import app.map.ActionHandler
import app.meetingroom2.BookMeetingRoomFragment
import com.google.android.material.snackbar.Snackbar
import com.rensabex.li.interactworkspace.exchangelogin.ui.WsaExchangeLoginActivity
import externallogin.ExternalLoginActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import login.LogoutFragment

/**
 * The fragment must match the type: 0 needs a PoiDetailsFragment, 1 a BookMeetingRoomFragment, and
 * anything else a LogoutFragment. A mismatch throws ClassCastException on the first tap, not at
 * construction.
 */
class LoginDialogClickListener(val fragment: Fragment, val type: Int): DialogInterface.OnClickListener{

    /**
     * In types 0 and 1 only which values 0 and 1 have branches, so any other value does nothing
     * here.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                when (which) {
                    0 -> {
                        // Dismissing first means the dialog is gone even if one of the casts below
                        // throws.
                        dialog.dismiss()
                        // The log runs on a new scope with its own Job and, with no dispatcher
                        // given, on Dispatchers.Default. Nothing waits for it, so it may print
                        // after load has started.
                        CoroutineScope(Job()).launch {
                            Log.d("AddMeetingRoomFragment", "Exchange Button Clicked")
                        }
                        (fragment as PoiDetailsFragment).msExchangeViewModel.apply {
                            // LoginConfiguration receives, in order, the provider, the client id,
                            // the redirect URI, the scopes, the authorization endpoint and the
                            // token endpoint; here the endpoints are the Microsoft identity
                            // platform's common-tenant OAuth 2.0 URLs.
                            load(
                                ActionHandler(ActionHandler(ResponseCallback(6), 25), 26),
                                fragment.activity as ExternalLoginActivity,
                                LoginConfiguration(
                                    AuthProvider.MS,
                                    "YOUR_MS_CLIENT_ID",
                                    "com.example.app://exchange/callback",
                                    AuthScopes.scopes,
                                    "https://login.microsoftonline.com/common/oauth2/v2.0/authorize",
                                    "https://login.microsoftonline.com/common/oauth2/v2.0/token"
                                )
                            )
                        }
                    }
                    1 -> {
                        dialog.dismiss()
                        CoroutineScope(Job()).launch {
                            Log.d("SettingsFragment", "Google Button Clicked")
                        }
                        (fragment as PoiDetailsFragment).msExchangeViewModel.apply {
                            // Same call on the same view model as the Microsoft branch, with
                            // Google's OAuth 2.0 endpoints, its own redirect URI and
                            // GoogleAuthConfig.scopes in place of AuthScopes.scopes.
                            load(
                                ActionHandler(ActionHandler(ResponseCallback(6), 25), 26),
                                fragment.activity as ExternalLoginActivity,
                                LoginConfiguration(
                                    AuthProvider.GOOGLE,
                                    "YOUR_GOOGLE_CLIENT_ID",
                                    "com.example.app:/google/callback",
                                    GoogleAuthConfig.scopes,
                                    "https://accounts.google.com/o/oauth2/auth",
                                    "https://accounts.google.com/o/oauth2/token"
                                )
                            )
                        }
                    }
                }
            }
            // Mirrors type 0 step for step and differs only in the fragment cast, so any change to
            // either provider's configuration has to be made in both blocks.
            1 -> {
                when (which) {
                    0 -> {
                        dialog.dismiss()
                        CoroutineScope(Job()).launch {
                            Log.d("AddMeetingRoomFragment", "Exchange Button Clicked")
                        }
                        (fragment as BookMeetingRoomFragment).msExchangeViewModel.apply {
                            load(
                                ActionHandler(ActionHandler(ResponseCallback(6), 25), 26),
                                fragment.activity as ExternalLoginActivity,
                                LoginConfiguration(
                                    AuthProvider.MS,
                                    "YOUR_MS_CLIENT_ID",
                                    "com.example.app://exchange/callback",
                                    AuthScopes.scopes,
                                    "https://login.microsoftonline.com/common/oauth2/v2.0/authorize",
                                    "https://login.microsoftonline.com/common/oauth2/v2.0/token"
                                )
                            )
                        }
                    }
                    1 -> {
                        dialog.dismiss()
                        CoroutineScope(Job()).launch {
                            Log.d("SettingsFragment", "Google Button Clicked")
                        }
                        (fragment as BookMeetingRoomFragment).msExchangeViewModel.apply {
                            load(
                                ActionHandler(ActionHandler(ResponseCallback(6), 25), 26),
                                fragment.activity as ExternalLoginActivity,
                                LoginConfiguration(
                                    AuthProvider.GOOGLE,
                                    "YOUR_GOOGLE_CLIENT_ID",
                                    "com.example.app:/google/callback",
                                    GoogleAuthConfig.scopes,
                                    "https://accounts.google.com/o/oauth2/auth",
                                    "https://accounts.google.com/o/oauth2/token"
                                )
                            )
                        }
                    }
                }
            }
            else -> {
                (fragment as LogoutFragment).binding!!.apply {
                    // This branch ignores which and does not dismiss the dialog. binding!! throws
                    // if the fragment's view is gone, and rootView must be a LinearLayout or the
                    // cast fails before the snackbar is built.
                    Snackbar.make(
                        rootView as LinearLayout,
                        "Logged Out",
                        Snackbar.LENGTH_LONG
                    ).show()
                    // The login screen is started right after the snackbar is shown. The fragment
                    // must still be attached for requireContext to succeed.
                    fragment.startActivity(Intent(fragment.requireContext(), WsaExchangeLoginActivity::class.java))
                }


            }
        }
    }
}
