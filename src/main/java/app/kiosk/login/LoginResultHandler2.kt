/*
 * Handles three login-screen callbacks, chosen by callbackType: 0 is login success, 1 is login
 * failure, and any other value is the project-status result. On success it records analytics and
 * the logged-in flag. It then opens project selection or site selection, or, when both are already
 * chosen, observes the view model's status LiveData with a new type-2 handler and requests status
 * for the saved project. The type-2 branch stores the project and opens the home screen, or
 * dismisses the dialog and shows the mapped error. Each branch casts its argument to the type that
 * branch expects.
 */
package app.kiosk.login

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.analytics.EventDetails
import app.booking2.PreferenceKey
import app.booking2.ResultStatus
import app.booking2.Resource
import app.error.WsaErrorHandler
import app.login3.LoginError as LoginErrorType
import app.logging.LogEvent
import app.projectselection2.ProjectSelectionState
import app.util.AppServices
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.ralsavia.ui.activity.SiteSelectionActivity
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity
import com.rensabex.li.interactworkspace.projectselection.model.WsaProject
import com.rensabex.li.interactworkspace.projectselection.model.WsaTypeToInclude
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginResultHandler2(
    private val activity: LoginActivity,
    private val callbackType: Int
) : (Any?) -> Unit {

    /**
     * The tag is read once from the activity at construction and is used for every log call.
     */
    private val tag = activity.tag3

    override fun invoke(p1: Any?) {
        when (callbackType) {
            0 -> { // LoginSuccessCallback
                // A non-Boolean argument throws on the cast. A false value returns at once,
                // leaving the progress bar and the screen unchanged.
                if (!(p1 as Boolean)) return Unit

                with(activity) {
                    CoroutineScope(Job()).launch {
                        LogEvent.log(tag, "loginSuccess :: Navigate to next screen")
                    }

                    AppServices.initAnalytics()
                    WSAApplication.trackEvent(EventDetails("Login Request Success", null))
                    // The logged-in flag is written before routing, so every branch below starts
                    // from a logged-in state.
                    AppServices.getAppPreference().putBoolean(PreferenceKey.IS_LOGGED_IN, true)
                    binding.progressBar.visibility = View.GONE

                    // Project selection is checked before floor selection, so a saved floor
                    // without a saved project still leads to project selection.
                    if (!AppServices.getAppPreference().getBoolean(PreferenceKey.IS_PROJECT_SELECTED)) {
                        startActivity(Intent(activity, ProjectSelectionActivity::class.java))
                        activity.finish()
                    } else if (!AppServices.getAppPreference().getBoolean(PreferenceKey.IS_FLOOR_SELECTED)) {
                        startActivity(Intent(activity, SiteSelectionActivity::class.java))
                        activity.finish()
                    } else {
                        // This observer is tied to the activity's lifecycle and handles results
                        // with callbackType 2, the project-details branch below.
                        loginViewModel.statusResult.observe(activity, Observer(LoginResultHandler2(activity, 2)))

                        // The dialog shown here is dismissed in both the SUCCESS and ERROR
                        // outcomes of the type-2 branch.
                        activityRef.showSafely()

                        loginViewModel.fetchStatus(
                            projectId = AppServices.getAppPreference().getString(PreferenceKey.SELECTED_PROJECT_UUID) ?: "",
                            wsaTypesToInclude = arrayListOf(
                                WsaTypeToInclude.SITES, WsaTypeToInclude.BUILDINGS, WsaTypeToInclude.FLOORS
                            )
                        )
                    }
                }
            }

            1 -> { // LoginFailureCallback
                // The ordinal is logged as a double Error Code, so reordering the LoginError
                // constants changes the reported codes.
                val errorType = p1 as LoginErrorType
                with(activity) {
                    AppServices.initAnalytics()
                    AppServices.logEvent(
                        "Login Request Failed",
                        hashMapOf<String, Any>(
                            "Error Code" to errorType.ordinal.toDouble(),
                            "Error Description" to errorType.name
                        )
                    )

                    LogEvent.log(tag, "loginFailure :: errorType = $errorType")

                    // Only NoError switches the screen to the failed-login state with a retry
                    // button. Other error types are only logged.
                    when (errorType) {
                        LoginErrorType.SomethingWentWrong -> LogEvent.log(tag, "errorType = $errorType")
                        LoginErrorType.NoError -> {
                            CoroutineScope(Job()).launch {
                                LogEvent.log(tag, "showError :: show login error")
                            }
                            setProgressVisible(false)
                            binding.subtitleText.text = getString(R.string.login_request_failed)
                            binding.titleText.visibility = View.VISIBLE
                            binding.actionButton.text = getString(R.string.try_login_again)
                        }
                        else -> LogEvent.log(tag, "Unlisted Unknown Error")
                    }
                }
            }

            else -> { // ProjectDetailsCallback
                // Statuses other than SUCCESS and ERROR, such as a loading state, fall through to
                // the empty branch and do nothing.
                val result = p1 as Resource<*>
                with(activity) {
                    when (result.status) {
                        ResultStatus.SUCCESS -> {
                            CoroutineScope(Job()).launch {
                                LogEvent.log(tag, "getProjectDetails Success")
                            }
                            // The !! and the cast throw if a success carries no data, or data that
                            // is not a WsaProject.
                            ProjectSelectionState.selectedProject = result.data!! as WsaProject
                            activityRef.dismissDialog()
                            // nextInt(13) gives a value from 0 to 12, which is passed to
                            // HomeActivity as the avatar color index.
                            val randomValue = Random().nextInt(13)
                            val intent = Intent(this, HomeActivity::class.java).apply {
                                putExtra("AVATAR_COLOR_INDEX", randomValue)
                            }
                            startActivity(intent)
                            finish()
                        }

                        ResultStatus.ERROR -> {
                            activityRef.dismissDialog()
                            val errorCode = result.errorCode
                            val msg = "getProjectDetails Error with error code - $errorCode"
                            CoroutineScope(Job()).launch {
                                LogEvent.log(tag, msg)
                            }
                            WsaErrorHandler(0)
                                .handleError(this, binding.root, errorCode)
                        }

                        else -> {}
                    }
                }
            }
        }
        return Unit
    }
}
