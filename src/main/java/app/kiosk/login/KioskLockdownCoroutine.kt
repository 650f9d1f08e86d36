/*
 * Locks the kiosk login activity into a full-screen kiosk mode when run from a coroutine, after a
 * short delay. It takes the device policy manager and admin component from the activity, applies
 * user restrictions and disables the status bar only when the app is the device owner, then enters
 * lock task mode and hides the system bars. Since it changes window and view state, run should be
 * called on a dispatcher backed by the main thread, once the activity is fully set up.
 */
package app.kiosk.login

import android.app.admin.DevicePolicyManager
import android.os.Build
import android.os.UserManager
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import com.rensabex.li.interactworkspace.login.ui.activity.KioskLoginActivity
import kotlinx.coroutines.delay

class KioskLockdownCoroutine(
    private val activity: KioskLoginActivity
) {

    suspend fun run() {
        // Waits 300 ms before touching the window; delay is cancellable, so a cancelled scope
        // stops the lockdown here.
        delay(300L)
        val devicePolicyManager: DevicePolicyManager = activity.mDevicePolicyManager
        val deviceOwner = devicePolicyManager.isDeviceOwnerApp(activity.packageName)

        if (deviceOwner) {
            activity.applyRestriction(UserManager.DISALLOW_SAFE_BOOT)
            activity.applyRestriction(UserManager.DISALLOW_FACTORY_RESET)
            activity.applyRestriction(UserManager.DISALLOW_ADD_USER)
            activity.applyRestriction(UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA)
            activity.applyRestriction(UserManager.DISALLOW_ADJUST_VOLUME)

            // Disables the status bar and notification panel
            devicePolicyManager.setStatusBarDisabled(activity.mAdminComponentName, true)
        }

        // Allowlisting the package lets startLockTask pin the app without a user prompt; without
        // device owner, the call below falls back to screen pinning.
        if (deviceOwner) {
            devicePolicyManager.setLockTaskPackages(activity.mAdminComponentName, arrayOf(activity.packageName))
        }
        activity.startLockTask()

        // API 30 and above use the insets controller; a swipe shows the bars briefly, then they
        // hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.insetsController?.let {
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

                activity.window.navigationBarColor = activity.getColor(android.R.color.transparent)
                it.hide(WindowInsets.Type.systemBars())
            }
        } else {
            // Older versions use the deprecated visibility flags, where IMMERSIVE_STICKY likewise
            // re-hides bars after a swipe reveals them.
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            @Suppress("DEPRECATION")
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        }
    }
}
