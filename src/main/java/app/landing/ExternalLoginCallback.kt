/*
 * Handles the results of login-related requests for LandingFragment, with action choosing the
 * mode. Action 0 follows an external account login: it logs loading, passes errors to
 * WsaErrorHandler, and on success shows the email, switches provider-specific views and stores the
 * email in preferences. Any other action resets the session and restarts at LoginActivity on
 * success, and sends every other status to the error notifier. Every UI step reads
 * fragment.binding with !!, so results must arrive while the fragment's view exists.
 */
package app.landing

import android.content.Intent
import android.view.View
import com.google.android.material.snackbar.Snackbar
import app.error.WsaErrorHandler
import app.ui2.ActivityEventHandler as ErrorNotifier
import app.logging.EmptyPropertiesException
import logging.logEvent
import app.booking2.PreferenceKey
import app.booking2.Resource
import app.booking2.ResultStatus
import app.login.AuthProvider
import calendar.Analytics
import helpers.RepositoryHelpers as ErrorMaps
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import wsa2.WsaExchangeLoginModel

/**
 * Implemented as a function type, so an instance can be invoked with a Resource like a lambda;
 * action is fixed at construction and never changes.
 */
class ExternalLoginCallback(@JvmField val action: Int, @JvmField val fragment: LandingFragment) :
    (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        when (action) {
            // Statuses other than LOADING, ERROR and SUCCESS throw EmptyPropertiesException in
            // this mode.
            0 -> when (result.status) {
                ResultStatus.LOADING -> {
                    // Each log call runs in its own new CoroutineScope with a fresh Job, so
                    // logging is fire-and-forget and not tied to the fragment's lifecycle.
                    CoroutineScope(Job()).launch {
                        logEvent(
                            "SettingsFragment",
                            "Loading"
                        )
                    }
                }

                ResultStatus.ERROR -> {
                    val errorCode = result.errorCode
                    CoroutineScope(Job()).launch {
                        logEvent(
                            "SettingsFragment", "Error- - $errorCode"
                        )
                    }
                    val errMap = mapOf(
                        Pair(1002, 16000),
                        Pair(1001, 16001),
                        Pair(1003, 16000),
                        Pair(1004, 16002),
                        Pair(500, 16003),
                        Pair(410, 16004)
                    )

                    mapOf(
                        Pair(
                            16000,
                            R.string.expected_error_message
                        ),
                        Pair(16001, R.string.expected_error_message)
                    )
                    val fallbackKey = ErrorMaps.fallbackCode(16001, R.string.internet_error, 7000)
                    val fallbackMap = ErrorMaps.codeMap(fallbackKey, -2)
                    mapOf(
                        Pair(
                            -2,
                            R.string.expected_error_message
                        )
                    )
                    if (fallbackMap[errorCode] == null) {
                        errMap[errorCode]
                    }
                    // errorCode is forwarded unchanged to WsaErrorHandler together with the
                    // activity and the root view.
                    WsaErrorHandler(0).handleError(
                        fragment.requireActivity(),
                        fragment.binding!!.root,
                        errorCode
                    )
                }

                ResultStatus.SUCCESS -> {
                    // A SUCCESS without a WsaExchangeLoginModel payload is reported with a
                    // snackbar rather than handled as an error status.
                    val externalLoginModel = result.data as WsaExchangeLoginModel?
                    if (externalLoginModel != null) {
                        fragment.binding!!.b.visibility = View.INVISIBLE
                        fragment.binding!!.d.text = externalLoginModel.email
                        // AuthProvider.MS accounts show n and l and hide m; other providers show n
                        // and m and hide l, so exactly one of l and m is visible afterwards.
                        if (externalLoginModel.loginType == AuthProvider.MS) {
                            fragment.binding!!.m.visibility = View.GONE
                            fragment.binding!!.n.visibility = View.VISIBLE
                            fragment.binding!!.l.visibility = View.VISIBLE
                        } else {
                            fragment.binding!!.l.visibility = View.GONE
                            fragment.binding!!.n.visibility = View.VISIBLE
                            fragment.binding!!.m.visibility = View.VISIBLE
                        }
                        Analytics.preferences().putString(
                            PreferenceKey.EXTERNAL_LOGIN_USER_EMAIL,
                            externalLoginModel.email
                        )
                    } else {
                        Snackbar.make(
                            fragment.binding!!.root,
                            "External Login Failed",
                            Snackbar.LENGTH_SHORT
                        ).show()
                        CoroutineScope(Job()).launch {
                            logEvent(
                                "SettingsFragment", "Data is null"
                            )
                        }
                    }
                    // This success event is logged after both branches above, including when the
                    // payload was null.
                    CoroutineScope(Job()).launch {
                        logEvent(
                            "SettingsFragment",
                            "External Login success"
                        )
                    }
                }

                else -> throw EmptyPropertiesException()

            }
            else -> when (result.status) {
                // Only SUCCESS leads to the login restart; LOADING and ERROR alike go to the error
                // notifier with result.errorCode.
                ResultStatus.SUCCESS -> {
                    fragment.resetSession()
                    val intent = Intent(fragment.activity, LoginActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK clears the existing back stack, so
                    // pressing back from LoginActivity cannot return to this fragment.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    fragment.startActivity(intent)
                    Analytics.redirectToLogin = true
                }
                else -> ErrorNotifier().handleError(
                    fragment.requireActivity(),
                    fragment.binding!!.root,
                    result.errorCode
                )
            }
        }
    }
}
