package com.rensabex.li.interactworkspace.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.IdmActivity
import app.booking2.PreferenceKey
import app.kiosk.login.LoginResultHandler
import app.location.AppCallbacks
import app.login3.LoginError
import app.login3.LoginViewModel
import calendar.Analytics
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity
import continuation.WsaRepository
import java.lang.ref.WeakReference

/**
 * Hosts the company sign-in: the login and kiosk screens open it, it runs the authentication
 * (kind-0 [WsaRepository], which stores the user's claims), marks the user as logged in and opens
 * project selection, or home when a project is already selected. A failed sign-in closes it, back
 * to the screen that opened it. Either outcome is also posted to the opener's [LoginViewModel], whose
 * observers the login and kiosk screens set (close on success, show the error state on failure).
 * After a kiosk sign-in the kiosk screen's [LoginResultHandler] picks the next screen instead.
 */
class LoginHostActivity : IdmActivity() {

    override val TAG: String = "LoginHostActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A ViewModel from this activity's own store, so it and its observers survive a
        // configuration change.
        val loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        loginViewModel.loggedInResult.observe(this) { loggedIn ->
            if (loggedIn) {
                // The outcome reaches the opener only while it is still alive and not finishing;
                // otherwise it is dropped.
                openerViewModel()?.loggedInResult?.value = true
                Analytics.preferences().putBoolean(PreferenceKey.IS_LOGGED_IN, true)
                // Opened by the kiosk screen: its login result handler goes on (project, the
                // kiosk's floor screen or home).
                val kiosk = opener?.get() as? KioskLoginActivity
                if (kiosk != null) {
                    // The kiosk's handler picks the next screen, so this branch starts no activity
                    // itself.
                    LoginResultHandler(kiosk, 0)(true)
                    finish()
                    return@observe
                }
                val next = if (Analytics.preferences().getBoolean(PreferenceKey.IS_PROJECT_SELECTED)) {
                    HomeActivity::class.java
                } else {
                    ProjectSelectionActivity::class.java
                }
                startActivity(Intent(this, next))
                finish()
            }
        }
        loginViewModel.errorResult.observe(this) { error ->
            if (error != LoginError.NoError) {
                // Only real errors are passed on. NoError never closes the screen.
                openerViewModel()?.errorResult?.value = error
                finish()
            }
        }
        // Sign-in starts only on first creation. After recreation the surviving ViewModel still
        // holds the running sign-in or its result, so starting again would sign in twice.
        if (savedInstanceState == null) {
            loginViewModel.login(AppCallbacks(WsaRepository(0), 0), this)
        }
    }

    private fun openerViewModel(): LoginViewModel? =
        opener?.get()?.takeUnless { it.isFinishing }?.let { ViewModelProvider(it).get(LoginViewModel::class.java) }

    companion object {
        /** The screen that opened the sign-in, which hears its outcome. */
        private var opener: WeakReference<ComponentActivity>? = null

        @JvmStatic
        fun openActivity(activity: Activity) {
            // A static weak reference, so a finished opener can still be collected. Each call
            // replaces it. A non-ComponentActivity opener clears it, and its outcome is never
            // posted back.
            opener = (activity as? ComponentActivity)?.let { WeakReference(it) }
            activity.startActivity(Intent(activity, LoginHostActivity::class.java))
        }
    }
}
