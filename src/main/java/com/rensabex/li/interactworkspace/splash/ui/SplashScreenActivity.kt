/*
 * Shows a splash screen that greets the user by first name when one is known, then posts a
 * deferred action on the root layout after one second. onCreate inflates the layout and checks
 * each required child view in turn, throwing with the resource name of the first one absent.
 * Before posting the action it marks project selection state as loaded and clears the selected
 * project key from app preferences. launchNextScreen maps a NextScreen value to the activity to
 * start and then finishes the splash; navigateTo unwraps a StartDestination into that call.
 */
package com.rensabex.li.interactworkspace.splash.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.binding.BindingHolder
import app.booking2.PreferenceKey
import app.calendar.listeners.DeferredAction
import app.favourites4.UserDataViewModel
import app.logging.EmptyPropertiesException
import logging.log
import app.projectselection2.ProjectSelectionState
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.SiteSelectionActivity
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity
import com.rensabex.li.interactworkspace.login.ui.activity.KioskModeSelectionActivity
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity
import com.rensabex.li.interactworkspace.privacynotice.activity.PrivacyNoticeActivity
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity
import com.rensabex.li.interactworkspace.termsofservice.activity.TermsOfServiceActivity
import com.rensabex.li.interactworkspace.useoflocation.activity.UseOfLocationActivity
import java.util.Random
import navigation.NextScreen
import navigation2.StartDestination
import navigation2.StartDestinationViewModel
import preferences.SelectedProjectKey
import tracking.EventTracker

class SplashScreenActivity : AppCompatActivity() {
    val tag = "SplashScreenActivity"

    companion object {
        const val DEFAULT_STATE = 0
    }

    private lateinit var binding: BindingHolder

    lateinit var splashViewModel: StartDestinationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558440, null, false)
        // id of the required view that is reported when it is missing
        var missingViewId = 2131362031
        // The checks are nested, so missingViewId always holds the id of the first view not found;
        // each success moves it to the next id before that view is checked.
        if (ViewBindings.findChildViewById<RelativeLayout>(view, 2131362031) != null) {
            missingViewId = 2131362334
            if (ViewBindings.findChildViewById<ImageView>(view, 2131362334) != null) {
                missingViewId = 2131363042
                val welcomeText = ViewBindings.findChildViewById<TextView>(view, 2131363042)
                if (welcomeText != null) {
                    val rootLayout = view as RelativeLayout
                    // contentView holds the welcome text and rootLayout the root layout; the code
                    // below casts them back to TextView and RelativeLayout.
                    binding = BindingHolder(2, welcomeText, rootLayout)
                    setContentView(rootLayout)

                    splashViewModel = ViewModelProvider(this).get(StartDestinationViewModel::class.java)

                    val userViewModel =
                        ViewModelProvider(this).get(UserDataViewModel::class.java)
                    ProjectSelectionState.loaded = true

                    val firstName = userViewModel.userFirstName
                    // A null or empty first name hides the greeting, so a template with a blank
                    // name is never shown.
                    if (firstName.isNullOrEmpty()) {
                        (binding.contentView as TextView).visibility = View.GONE
                    } else {
                        (binding.contentView as TextView).visibility = View.VISIBLE
                        // Replaces the literal "$username" placeholder in the string resource; the
                        // backslash stops Kotlin from reading it as a string template.
                        val username = getString(R.string.splashscreen_welcome_alexa)
                            .replace("\$username", firstName)
                        (binding.contentView as TextView).text = username
                    }

                    // Clears any selected project key each time the splash is created.
                    Analytics.getAppPreference().remove(SelectedProjectKey)

                    // Add delay so the splash screen is shown for a minimum duration
                    val launchEffect = DeferredAction(this, 7)
                    (binding.rootLayout as RelativeLayout).postDelayed(launchEffect, 1000L)
                    return
                }
            }
        }
        // Reached only when a required child is null; getResourceName turns the id into a readable
        // name for the exception message.
        val resourceName = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun navigateTo(startDestination: StartDestination) = launchNextScreen(startDestination.nextScreen)

    fun launchNextScreen(nextScreen: NextScreen) {

        log(tag = tag, message = "launchNextScreen :: nextScreen = $nextScreen")

        when (nextScreen) {
            NextScreen.TERMS_OF_SERVICE -> {
                (startActivity(Intent(applicationContext, TermsOfServiceActivity::class.java)))
            }
            NextScreen.PRIVACY_NOTICE -> {
                (startActivity(Intent(applicationContext, PrivacyNoticeActivity::class.java)))
            }
            NextScreen.USE_OF_LOCATION -> {
                (startActivity(Intent(applicationContext, UseOfLocationActivity::class.java)))
            }
            NextScreen.LOGIN -> {
                // When the IS_TABLET preference is true, login goes through kiosk mode selection
                // instead of the regular login screen.
                if (Analytics.getAppPreference().getBoolean(PreferenceKey.IS_TABLET)) {
                    startActivity(Intent(this, KioskModeSelectionActivity::class.java))
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
            NextScreen.PROJECT_SELECTION -> {
                startActivity(Intent(this, ProjectSelectionActivity::class.java))
                finish()
            }
            NextScreen.SITE_SELECTION -> {
                startActivity(Intent(this, SiteSelectionActivity::class.java))
                finish()
            }
            NextScreen.HOME -> {
                // nextInt(13) yields an index from 0 to 12 inclusive, passed to HomeActivity as
                // the AVATAR_COLOR_INDEX extra.
                val avatarIndex = Random().nextInt(13)
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("AVATAR_COLOR_INDEX", avatarIndex)
                startActivity(intent)
                finish()
            }
            else -> {
                // Any NextScreen value not listed throws here, so no screen is started and the
                // splash is not finished.
                throw EmptyPropertiesException()
            }
        }
        // Each handled branch reaches this call, removing the splash from the back stack.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first creation.
        EventTracker.logEvent("Splashscreen Shown", null)
    }
}
