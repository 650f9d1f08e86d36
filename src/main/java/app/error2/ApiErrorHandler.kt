/*
 * Turns numeric API failures into reactions in a FragmentActivity. Raw API codes map through
 * primaryErrorMap onto handled codes from 16000 to 16004. handleError then branches on those
 * handled codes to show a snackbar, log out to the login screen, or show a maintenance or
 * confirmation dialog. handleError is open, so subclasses can replace or extend the branches.
 */
package app.error2

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.bookings.ActivityCallback
import app.booking2.SnackbarUtils
import app.projectselection2.ProjectSelectionState
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity
import continuation.WsaRepository
import externallogin.ExternalLoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.LogEvent
import maintenance.MaintenanceDialogFragment
import ui.dialog.ConfirmDialogFragment
import util.AppServices

abstract class ApiErrorHandler {

    // API error code -> handled error code
    val primaryErrorMap: Map<Int, Int> = mapOf(
        1002 to 16000,
        1001 to 16001,
        1003 to 16000,
        1004 to 16002,
        500 to 16003,
        410 to 16004,
    )

    /**
     * Maps handled codes to string resources, and both brain-not-found codes share one message.
     */
    val fallbackErrorMap: Map<Int, Int> = mapOf(
        16000 to R.string.errorBrainNotFound,
        16001 to R.string.errorBrainNotFound,
    )

    val extraErrorMap: Map<Int, Int> = mapOf(
        16001 to R.string.invalid_scheduler,
    )

    /**
     * Returns null for any handled code without an entry, such as 16002.
     */
    fun getMessageResId(errorCode: Int): Int? {
        return fallbackErrorMap[errorCode]
    }

    /**
     * Expects a handled code; for example, raw 1003 maps to 16000 and shows the snackbar. It
     * returns false when no branch matches, so the caller can fall back.
     */
    open fun handleError(activity: FragmentActivity, container: View, errorCode: Int): Boolean {
        when (errorCode) {
            // brain not found message
            16000,
            16001,
            -> {
                // Always looks up 16000, so 16001 shows the same text, and the non-null assertion
                // relies on that entry existing.
                val msg = getMessageResId(16000)!!
                SnackbarUtils.showSnackbar(activity, container, activity.getString(msg))
            }
            // clears the session state and returns to login
            16002 -> {
                ProjectSelectionState.clearState()
                // Blocks the calling thread until logout finishes, so the login screen starts only
                // after the session ends.
                runBlocking {
                    WsaRepository(WsaRepository(WsaRepository(11), 8), 10).logout()
                }
                val context = AppServices.appContext()
                val intent = Intent(context, LoginActivity::class.java)
                // Starting from the application context needs NEW_TASK, and CLEAR_TASK drops the
                // existing back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
            }

            // maintenance error
            16003 -> {
                MaintenanceDialogFragment().show(
                    activity.supportFragmentManager,
                    ExternalLoginActivity::class.java.simpleName
                )
            }
            // unsupported API version
            16004 -> {
                val msg = "Unsupported API version error + $errorCode"
                // Logging runs in a new scope that nothing waits on, so the dialog appears without
                // waiting for it.
                CoroutineScope(Job()).launch {
                    LogEvent.log("Unsupported API version", msg)
                }
                ConfirmDialogFragment().apply {
                    // Back press and outside taps cannot dismiss the dialog.
                    isCancelable = false
                    callback = ActivityCallback(activity, 1)
                }.show(
                    activity.supportFragmentManager,
                    ExternalLoginActivity::class.java.simpleName,
                )
            }
            else -> return false
        }
        return true
    }
}
