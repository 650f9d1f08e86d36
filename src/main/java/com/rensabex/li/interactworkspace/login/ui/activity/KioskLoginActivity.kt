/*
 * Runs the kiosk-mode login screen. It binds the required views, sets the app mode and the stored
 * preference to KIOSK, and gets the device-policy handles. It then sends the user on to
 * LoginHostActivity. LoginViewModel results drive the screen: a true loggedInResult opens
 * LoginHostActivity and closes this screen, and an error brings back the idle layout.
 * setProgressVisible switches between the idle layout and the progress bar. Each resume launches
 * KioskLockdownCoroutine. applyRestriction depends on onCreate having set both device-policy
 * fields first.
 */
package com.rensabex.li.interactworkspace.login.ui.activity

import admin.KioskDeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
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
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import res.AppMode
import app.auth.IdmActivity
import app.binding.ProgressRowBinding
import com.rensabex.li.interactworkspace.WSAApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.booking2.PreferenceKey
import util.AppServices
import app.login3.LoginViewModel
import app.kiosk.login.KioskLockdownCoroutine

/**
 * Login screen used while the app runs in kiosk mode.
 */

class KioskLoginActivity : IdmActivity() {

  companion object {
    const val ZERO_VALUE = 0
  }

  val tag2 = "KioskLoginActivity"

  /**
   * Assigned only after every required view is found. setProgressVisible reads it, so calling that
   * method earlier throws UninitializedPropertyAccessException.
   */
  lateinit var binding: ProgressRowBinding

  /**
   * Both fields are set in onCreate after the content view. applyRestriction throws
   * UninitializedPropertyAccessException if it runs before then.
   */
  lateinit var mDevicePolicyManager: DevicePolicyManager
  lateinit var mAdminComponentName: ComponentName

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val view = layoutInflater.inflate(2131558431, null, false)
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
                  binding = ProgressRowBinding(root, secondaryLayout, iconView, titleView, subtitleView, loginButton, progressBar, 0)
                  setContentView(root)

                  // The returned instance is not kept. AppServices.initialize must run before
                  // getAppPreference is read on the next lines.
                  WSAApplication.getInstance()
                  AppServices.initialize()
                  // The mode is stored both in memory and in the saved preference, so code that
                  // reads either one sees KIOSK.
                  WSAApplication.mode = AppMode.KIOSK
                  AppServices.getAppPreference().set(PreferenceKey.APP_MODE, "KIOSK")

                  // addUserRestriction only succeeds when this receiver is the device or profile
                  // owner; otherwise DevicePolicyManager throws SecurityException.
                  mAdminComponentName = ComponentName(applicationContext, KioskDeviceAdminReceiver::class.java)
                  mDevicePolicyManager = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

                  val loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
                  loginViewModel.loggedInResult.observe(this) {
                    // Only true goes on; false is ignored and the screen stays as it is.
                    if (!it) return@observe
                    // Order: open the next screen, show the progress bar, then finish this
                    // activity.
                    LoginHostActivity.openActivity(this@KioskLoginActivity)
                    setProgressVisible(true)
                    finish()
                  }
                  loginViewModel.errorResult.observe(this) {
                    setProgressVisible(false)
                  }

                  // The button does the same as a successful login: it opens LoginHostActivity and
                  // finishes at once, without waiting for a login result.
                  binding.actionButton.setOnClickListener {
                    LoginHostActivity.openActivity(this@KioskLoginActivity)
                    setProgressVisible(true)
                    finish()
                  }
                  return
                }
              }
            }
          }
        }
      }
    }
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
  }

  /**
   * true hides the icon and secondary layout and shows the progress bar. For example, false after
   * an error leaves iconView and secondaryLayout VISIBLE and progressBar GONE.
   */
  fun setProgressVisible(completelyVisible: Boolean) {
    binding.iconView.visibility = if (completelyVisible) View.GONE else View.VISIBLE
    binding.secondaryLayout.visibility = if (completelyVisible) View.GONE else View.VISIBLE
    binding.progressBar.visibility = if (completelyVisible) View.VISIBLE else View.GONE
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The log runs in a new scope that is not tied to the activity lifecycle. The progress change
    // below happens right away, whatever requestCode and resultCode hold.
    CoroutineScope(Job()).launch {
      Log.e(tag2, "onActivityResult")
    }
    setProgressVisible(true)
  }

  /**
   * restriction is a UserManager restriction key and is passed on unchanged.
   */
  fun applyRestriction(restriction: String) {
    mDevicePolicyManager.addUserRestriction(mAdminComponentName, restriction)
  }

  override fun onResume() {
    super.onResume()
    // KioskLockdownCoroutine starts again on every resume. lifecycleScope cancels it when the
    // activity is destroyed.
    lifecycleScope.launch { KioskLockdownCoroutine(this@KioskLoginActivity).run() }

  }
}
