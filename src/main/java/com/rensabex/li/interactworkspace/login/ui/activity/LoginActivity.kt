/*
 * Runs the standard login screen. It checks that the layout holds every required view, binds them,
 * and creates a ProgressDialogHelper that holds this activity weakly. It also observes
 * LoginViewModel. Tapping the action button shows the progress bar and opens LoginHostActivity.
 * This activity stays open until loggedInResult delivers true, and then it finishes. An error
 * result brings back the idle layout. Every resume logs a screen-shown event to Analytics.
 */
package com.rensabex.li.interactworkspace.login.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.auth.IdmActivity
import app.binding.ProgressRowBinding
import calendar.Analytics
import com.rensabex.li.interactworkspace.WSAApplication
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.progress.ProgressDialogHelper
import app.login3.LoginViewModel

class LoginActivity : IdmActivity() {
  lateinit var binding: ProgressRowBinding

  lateinit var loginViewModel: LoginViewModel
  /**
   * The helper holds this activity only through a WeakReference, so it does not keep a destroyed
   * activity in memory.
   */
  lateinit var activityRef: ProgressDialogHelper

  val tag3 = "LoginActivity"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(2131558436, null, false)
    val root = view as LinearLayout
    // Every required view must be present, otherwise the id of the missing one is reported
    var id = 2131362292
    val secondaryLayout = ViewBindings.findChildViewById<LinearLayout>(view, id)
    if (secondaryLayout != null) {
      id = 2131362337
      val iconView = ViewBindings.findChildViewById<ImageView>(view, id)
      if (iconView != null) {
        id = 2131362452
        val titleView = ViewBindings.findChildViewById<TextView>(view, id)
        if (titleView != null) {
          id = 2131362453
          val subtitleView = ViewBindings.findChildViewById<TextView>(view, id)
          if (subtitleView != null) {
            id = 2131362637
            val loginButton = ViewBindings.findChildViewById<Button>(view, id)
            if (loginButton != null) {
              id = 2131362721
              val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
              if (progressBar != null) {
                id = 2131362856
                if (ViewBindings.findChildViewById<RelativeLayout>(view, id) != null) {
                  // Holds the same views as the kiosk login screen, with 1 instead of 0 as the
                  // last argument.
                  binding = ProgressRowBinding(root, secondaryLayout, iconView, titleView, subtitleView, loginButton, progressBar, 1)
                  setContentView(root)

                  activityRef = ProgressDialogHelper(WeakReference(this@LoginActivity))

                  loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
                  loginViewModel.loggedInResult.observe(this) {
                    // Unlike the kiosk screen, nothing is opened here; false leaves the screen
                    // unchanged.
                    if (it) finish()
                  }
                  loginViewModel.errorResult.observe(this) {
                    setProgressVisible(false)
                  }
                  binding.actionButton.setOnClickListener {
                    // The progress bar is shown before the next screen opens. Only an errorResult
                    // brings the idle layout back.
                    setProgressVisible(true)
                    LoginHostActivity.openActivity(this@LoginActivity)
                  }
                  return
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup fails. id still holds that view's id, and getResourceName puts
    // its name in the message.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
  }

  override fun onResume() {
    super.onResume()
    WSAApplication.getInstance()
    // Logged on every resume, so returning from another screen logs the event again. The second
    // argument is null.
    Analytics.logScreen("Login Screen Shown", null)
  }

  /**
   * true shows only the progress bar and false shows only the icon and secondary layout. Both
   * error handling and onActivityResult rely on this switch.
   */
  fun setProgressVisible(completelyVisible: Boolean) {
    binding.iconView.visibility = if (completelyVisible) View.GONE else View.VISIBLE
    binding.secondaryLayout.visibility = if (completelyVisible) View.GONE else View.VISIBLE
    binding.progressBar.visibility = if (completelyVisible) View.VISIBLE else View.GONE
}

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The log runs in a new scope that is not tied to the lifecycle. The progress bar is shown
    // right away for every result.
    CoroutineScope(Job()).launch {
      Log.e(tag3, "onActivityResult")
    }
    setProgressVisible(true)
  }

  companion object {
    const val ZERO_VALUE = 0
  }
}
