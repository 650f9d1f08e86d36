/*
 * Routes clicks on the landing settings screen to one action chosen by the integer given at
 * construction. The actions open a sign-out confirmation dialog, start a Google sign-in through
 * the fragment's view model, show one of two error dialogs, open the open-source licenses screen,
 * or open the terms or privacy pages in an external viewer. An analytics event is tracked before
 * each of the last three. Any action value above 5, or a negative one, falls through to the
 * privacy notice.
 */
package app.landing

import android.content.Intent
import android.net.Uri
import android.view.View
import app.analytics.EventDetails
import app.auth.external.GoogleAuthConfig
import app.callback.ResultCallback
import logging.logEvent
import app.login.AuthProvider
import app.login.LoginConfiguration
import app.map.ActionHandler
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.landing.ui.activity.OssPageActivity
import externallogin.ExternalLoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.dialog2.MessageDialogFragment

class SettingsClickListener(@JvmField val action: Int, @JvmField val fragment: LandingFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // A new confirmation dialog is created only when none is stored or the stored one
                // is not showing, so repeated taps do not stack dialogs.
                if (fragment.errorDialog?.dialog == null || !fragment.errorDialog?.dialog!!.isShowing) {
                    val messageDialog = MessageDialogFragment.newInstance(
                        "",
                        fragment.getString(R.string.sign_out_alert_message),
                        fragment.getString(R.string.sign_out),
                        fragment.getString(R.string.cancel)
                    )
                    // Storing the dialog on the fragment is what lets the check above see it on
                    // the next click.
                    fragment.errorDialog = messageDialog
                    // The dialog's result is routed through BitmapCache with code 0 on this
                    // fragment, which signs out.
                    messageDialog.listener =
                        BitmapCache(0, fragment)
                    // activity!! throws if the fragment is detached when the click arrives.
                    messageDialog.show(fragment.activity!!.supportFragmentManager, "b")
                }
            }
            1 -> {
                CoroutineScope(Job()).launch {
                    logEvent(
                        "SettingsFragment",
                        "Google Button Clicked"
                    )
                }
                val getUserAsync = ActionHandler(
                    ActionHandler(
                        ResultCallback(6),
                        25
                    ),
                    26
                )
                // The activity cast fails with ClassCastException unless the fragment is hosted by
                // ExternalLoginActivity. The configuration carries the client ID, redirect URI,
                // scopes, and the OAuth 2.0 authorization and token endpoints for
                // AuthProvider.GOOGLE.
                fragment.viewModel.load(
                    getUserAsync, fragment.activity as ExternalLoginActivity,
                    LoginConfiguration(
                        AuthProvider.GOOGLE,
                        "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com",
                        "com.example.workspaceapp:/google/callback",
                        GoogleAuthConfig.scopes,
                        "https://accounts.google.com/o/oauth2/auth",
                        "https://accounts.google.com/o/oauth2/token"
                    )
                )
            }
            // Codes 1 and 2 select which of the fragment's error dialogs appears.
            2 -> fragment.showErrorDialog(1)
            3 -> fragment.showErrorDialog(2)
            4 -> {
                Analytics.analytics()
                WSAApplication.trackEvent(EventDetails("Open Source Licenses Clicked", null))
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        OssPageActivity::class.java
                    )
                )
            }
            5 -> {
                Analytics.analytics()
                WSAApplication.trackEvent(EventDetails("Term Of Software Service Clicked", null))
                // ACTION_VIEW with a web URI hands the page to whichever app handles it, such as a
                // browser; startActivity throws ActivityNotFoundException if no app does.
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://www.vendor.example/toss")
                    )
                )
            }
            else -> {
                Analytics.analytics()
                val eventDetails = HashMap<String, Any>()
                // The privacy event carries an Area ID property that is always an empty list.
                eventDetails["Area ID"] = emptyList<Any>()
                WSAApplication.trackEvent(EventDetails("Privacy Notice Clicked", eventDetails))
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.vendor.example/privacynotice")
                    )
                )
            }
        }
    }
}
