/*
 * Turns a login callback result into navigation or an error display on the kiosk login activity.
 * It is a function object taking one untyped argument, and mode, fixed at construction, decides
 * how that argument is read: mode 0 casts it to a success flag, any other mode to a nullable login
 * error. On success it hides the progress bar, picks the next screen from two saved preference
 * flags and finishes the activity; on failure it logs the error, and only a login failure changes
 * the screen. The success and login-failed logs are launched in a fresh coroutine scope rather
 * than awaited.
 */
package app.kiosk.login

import android.content.Intent
import android.view.View
import app.booking2.PreferenceKey
import app.logging.LogEvent
import app.login3.LoginError
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.KioskRalsaViaActivity
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity
import com.rensabex.li.interactworkspace.login.ui.activity.KioskLoginActivity
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity
import continuation.WsaRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Mode 0 receives the login success flag, any other mode receives the login error type
class LoginResultHandler(
    private val activity: KioskLoginActivity,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {

        when (mode) {
            0 -> {
                // A null or non-Boolean result throws here, so mode 0 callers must pass a Boolean;
                // false does nothing at all.
                val isLoggedIn = result as Boolean

                if (isLoggedIn) {
                    // Copying TAG into a local means the launched coroutine captures only the
                    // string, not the activity.
                    val tag = activity.TAG
                    CoroutineScope(Job()).launch {
                        LogEvent.log(
                            tag,
                            "loginSuccess :: Navigate to next screen"
                        )
                    }
                    activity.binding.progressBar.visibility = View.GONE
                    // Checks run in order: no project chosen opens project selection, a project
                    // but no floor opens KioskRalsaViaActivity, both set opens home; e.g. project
                    // true and floor false opens KioskRalsaViaActivity.
                    if (!WSAApplication.getPreferences().getBoolean(PreferenceKey.IS_PROJECT_SELECTED)) {
                        activity.startActivity(
                            Intent(
                                activity,
                                ProjectSelectionActivity::class.java
                            )
                        )
                    } else if (!WSAApplication.getPreferences().getBoolean(PreferenceKey.IS_FLOOR_SELECTED)) {
                        activity.startActivity(
                            Intent(
                                activity,
                                KioskRalsaViaActivity::class.java
                            )
                        )
                    } else {
                        activity.startActivity(Intent(activity, HomeActivity::class.java))
                    }
                    // Finishing after whichever start ran removes the login screen from the back
                    // stack, so Back does not return to it.
                    activity.finish()
                }
            }
            else -> {
                // A nullable cast: null passes and falls to the else branch below, while a value
                // of any other type throws.
                val errorType = result as LoginError?
                WsaRepository.logAsync(
                    activity.TAG,
                    "loginFailure :: errorType = $errorType"
                )
                // Network errors are only logged a second time; the screen keeps its current
                // state, including any visible progress.
                when (errorType) {
                    LoginError.NETWORK_ERROR -> WsaRepository.logAsync(
                        activity.TAG,
                        "errorType = $errorType"
                    )
                    LoginError.LOGIN_FAILED -> {
                        val tag = activity.TAG
                        CoroutineScope(Job()).launch {
                            LogEvent.log(
                                tag,
                                "showError :: show login error"
                            )
                        }
                        // Only this branch updates the UI, hiding progress and filling the title
                        // and subtitle while showing the secondary layout.
                        activity.setProgressVisible(false)
                        activity.binding.titleText.text = activity.getString(R.string.error_network_problem)
                        activity.binding.secondaryLayout.visibility = View.VISIBLE
                        activity.binding.subtitleText.text = activity.getString(R.string.manual_login_error)
                    }
                    else -> WsaRepository.logAsync(
                        activity.TAG,
                        "Unlisted Unknown Error"
                    )
                }
            }
        }

    }
}
