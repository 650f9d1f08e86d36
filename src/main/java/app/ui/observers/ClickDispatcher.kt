/*
 * Routes a single View click to one of many screen actions, chosen by the integer kind fixed at
 * construction, with target cast to whatever type that branch expects. Three branches form a
 * consent chain: terms (10) opens the privacy notice, privacy (1) opens use of location, and use
 * of location (11) opens kiosk selection or login, each storing its acceptance flag first. Other
 * branches start view-model work (landing refresh, login, desk booking, Exchange sign-in), show
 * dialogs, navigate, or finish the host activity. The only state kept across clicks is the cached
 * landing status observer used by kinds 0 and 14.
 */
package app.ui.observers

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.home.ui.activity.HomeActivity
import com.rensabex.li.interactworkspace.landing.ui.activity.LandingActivity
import com.rensabex.li.interactworkspace.landing.ui.activity.OssPageActivity
import com.rensabex.li.interactworkspace.landingmap.ui.activity.LandingMapActivity
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment
import com.rensabex.li.interactworkspace.login.ui.activity.KioskModeSelectionActivity
import com.rensabex.li.interactworkspace.login.ui.activity.LoginActivity
import com.rensabex.li.interactworkspace.privacynotice.activity.PrivacyNoticeActivity
import com.rensabex.li.interactworkspace.projectselection.ui.activity.ProjectSelectionActivity
import com.rensabex.li.interactworkspace.useoflocation.activity.UseOfLocationActivity
import externallogin.ExternalLoginActivity
import app.booking2.toUtcIsoString
import app.booking2.PreferenceKey
import app.booking.request.PostDeskBookingRequest
import app.desk.booking.BookingRequestPair
import app.desk.booking.PostDeskBookingRelationships
import app.desk.booking.WsaPoi
import app.desk.booking.WsaPoiData
import app.desk.booking.DeskBookingAttributes
import app.projectselection2.ProjectSelectionState
import continuation.WsaRepository as ActivityResultCallback2
import app.checkbox.CheckboxFragment
import app.bookings.DeskBookingConfirmFragment
import app.bookings.DeskBookingFragment2
import app.bookings.FloorOccupancyFragment
import E5.FlowCollector as DialogResultListener
import app.repository2.WsaRepository as ResponseHandler
import app.login.LoginConfiguration
import app.login.AuthProvider
import app.auth.external.AuthScopes
import app.binding.ToolbarBinding
import exchange.login.ExchangeLoginFragment
import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment as PoiDetailsFragment
import app.meetingroom2.BookNowFragment
import ui.details.DetailsFragment
import legal.LegalFragment
import maintenance.MaintenanceDialogFragment
import navigation2.StartDestination
import calendar.Analytics
import app.analytics.EventDetails
import app.analytics.screen.AnalyticsScreen
import app.callback.ResultCallback
import app.terms.TermsOfServiceFragment
import ui.dialog2.MessageDialogFragment
import login.LogoutFragment
import app.booking.LoginDialogClickListener
import app.booking.CancelClickListener
import app.map.ActionHandler
import logging.LogEvent
import app.location.AppCallbacks as CallbackWrapper
import app.ui.observers.ResourceObserver as ActivityStatusCallback
import android.app.AlertDialog
import android.content.Intent
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// One click listener shared by several screens; [kind] selects what a click on [target] does.
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    // Observer registered on the landing status; reused so repeated clicks keep a single one.
    private var statusObserver: FunctionObserver? = null
    /**
     * Every branch casts target without a check, so pairing a kind with the wrong target type
     * throws ClassCastException on the first click, not at construction.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as LandingMapActivity
                val vm0 = activity.landingViewModel
                // Kinds 0 and 14 build FunctionObserver with different arguments; since kind never
                // changes for an instance, the cached field only ever holds the one built by this
                // branch.
                val observer0 = statusObserver ?: FunctionObserver(
                    0, ActivityStatusCallback(activity, 0)
                ).also { statusObserver = it }
                // The observer is attached before refresh is requested, so it is already in place
                // when the refresh starts reporting status.
                vm0.status.observe(
                    activity, observer0
                )
                val vm = activity.landingViewModel
                // The refresh callback is a chain of three nested ActivityResultCallback2 objects;
                // kind 14 builds the identical chain.
                vm.refresh(
                    ActivityResultCallback2(
                        ActivityResultCallback2(
                            ActivityResultCallback2(11), 8
                        ), 10
                    )
                )
                // Each click creates a new LandingMapFragment that replaces whatever occupies
                // landing_map_container, with the activity's launch extras as its arguments.
                val landingMapFragment = LandingMapFragment()
                landingMapFragment.arguments = activity.intent.extras
                val fragment = activity.supportFragmentManager.beginTransaction()
                fragment.replace(R.id.landing_map_container, landingMapFragment)
                // commit schedules the transaction rather than running it at once, so the new
                // fragment is not yet attached when onClick returns.
                fragment.commit()
            }

            1 -> {
                val fragment = target as CheckboxFragment
                // The log runs in a new scope that nothing cancels, so the click does not wait for
                // it and it may finish after the fragment is gone.
                CoroutineScope(Job()).launch { LogEvent("PrivacyNoticeFragment").invoke("Continue button clicked") }
                // The acceptance flag is written before the next screen starts, so it is stored
                // even if the user leaves from UseOfLocationActivity.
                WSAApplication.preferences()[PreferenceKey.IS_PRIVACY_POLICY_ACCEPTED] = true
                val act = fragment.activity
                fragment.startActivity(Intent(act, UseOfLocationActivity::class.java))
                // Finishing keeps Back from returning to this screen; finish does not stop this
                // method, so the event below is still tracked.
                fragment.requireActivity().finish()
                WSAApplication.getInstance().trackEvent(EventDetails("Privacy Notice Accepted", null))
            }

            2 -> {
                Analytics.logEvent("Login Button Clicked", null)
                val activity = target as LoginActivity
                val vm = activity.loginViewModel
                // login receives the CallbackWrapper chain for its outcome and the activity
                // itself.
                vm.login(
                    CallbackWrapper(
                        ActivityResultCallback2(
                            ActivityResultCallback2(11), 0
                        ), 16
                    ),
                    activity
                )
            }

            3 -> {
                val fragment = target as PoiDetailsFragment
                // The watcher is detached first because setText("") below notifies every attached
                // TextWatcher; without this the watcher would react to the cleared text as if the
                // user had typed it.
                val actionView = fragment.binding.toolbar.actionView as EditText
                val instance = fragment.searchWatcher
                actionView.removeTextChangedListener(instance)
                (fragment.binding.toolbar.actionView as EditText).setText("")
                (fragment.binding.toolbar.titleView as ImageView).visibility =
                    View.GONE
                (fragment.binding.toolbar.actionView as EditText).clearFocus()
                // refreshSearch runs while the watcher is still detached; reattaching only
                // afterwards lets later typing reach it again.
                fragment.refreshSearch()
                val actionView1 = fragment.binding.toolbar.actionView as EditText
                actionView1.addTextChangedListener(instance)
            }

            // findNavController walks up from the clicked view to its NavHost and throws
            // IllegalStateException if v is not inside one; target must be the NavDirections to
            // follow.
            4 -> Navigation.findNavController(v).navigate(
                target as NavDirections
            )

            6 -> {
                Analytics.logEvent("Change Filters Button Clicked", null)
                // activity is null when the fragment is detached, and the safe call then makes the
                // click do nothing.
                val activity = (target as BookNowFragment).activity
                activity?.finish()
            }

            7 -> {
                val fragment = target as DeskBookingFragment2
                val activity = fragment.activity
                // The desk name comes from the host activity's "deskId" extra and is null if that
                // extra or the activity is absent; it reaches the listener unchanged.
                val deskName = activity?.intent?.getStringExtra("deskId")
                val headerMessage = fragment.getString(R.string.dialog_unbook_title)
                val yesButtonLabel = fragment.getString(R.string.book_dialog_confirm)
                val noButtonLabel = fragment.getString(R.string.dialog_back)
                val dialogMessage = fragment.getString(R.string.desk_booking_msg)
                val fragmentYesNoDialog = MessageDialogFragment.newInstance(
                    headerMessage, dialogMessage, yesButtonLabel, noButtonLabel
                )
                // The listener receives the fragment, the desk name, 4 and the dialog itself, so
                // what the dialog's buttons do is decided there, not in this branch.
                fragmentYesNoDialog.listener = DialogResultListener(fragment, deskName, 4, fragmentYesNoDialog)
                // The !! throws NullPointerException if the fragment has no activity at click
                // time; the dialog is added under tag "b".
                fragmentYesNoDialog.show(fragment.activity?.supportFragmentManager!!, "b")
            }

            8 -> {
                val fragment = target as DeskBookingConfirmFragment
                // If either the selected date or the floor id is empty, the click does nothing at
                // all: no analytics, no progress view, no request.
                if (fragment.selectedDeskDate.isNotEmpty() && fragment.floorUuid.isNotEmpty()) {
                    Analytics.logEvent("Confirm Button Pressed In Confirm Desk Booking Screen", null)
                    // Progress is shown before the request is built, and this branch never hides
                    // it again.
                    fragment.progressView.show()
                    // selectedDeskDate must be in yyyy-MM-dd form or LocalDate.parse throws
                    // DateTimeParseException; the two stamps span that whole day, 00:00:00 to
                    // 23:59:59, each passed through toUtcIsoString.
                    val startTime = toUtcIsoString(LocalDate.parse(
                        fragment.selectedDeskDate, DateTimeFormatter.ofPattern(
                            "yyyy-MM-dd"
                        )
                    ), "00:00:00")
                    val endTime = toUtcIsoString(LocalDate.parse(
                        fragment.selectedDeskDate, DateTimeFormatter.ofPattern(
                            "yyyy-MM-dd"
                        )
                    ), "23:59:59")
                    // The desk's poiId goes under relationships, while floor, start, end and
                    // building id go in attributes; the building id is null when
                    // findBuildingByFloorId finds no building for the floor.
                    val request = PostDeskBookingRequest(
                        BookingRequestPair(
                            PostDeskBookingRelationships(
                                WsaPoi(
                                    WsaPoiData(fragment.poiId)
                                )
                            ), DeskBookingAttributes(
                                fragment.floorUuid,
                                startTime,
                                endTime,
                                ProjectSelectionState.findBuildingByFloorId(fragment.floorUuid)?.id
                            )
                        )
                    )
                    // load takes the request, a ResponseHandler chain wrapped in ActionHandler,
                    // and the confirm-desk-booking analytics screen.
                    fragment.postDeskBookingViewModel.load(
                        request, ActionHandler(
                            ResponseHandler(
                                ResponseHandler()
                            ), 20
                        ), AnalyticsScreen.confirmDeskBookingScreen
                    )
                }
            }

            9 -> {
                // Finishes the host activity; a detached fragment makes this a no-op.
                val activity = (target as FloorOccupancyFragment).activity
                activity?.finish()
            }

            10 -> {
                val fragment = target as TermsOfServiceFragment
                // Same order as kind 1: log, store IS_TERMS_ACCEPTED, start the privacy notice,
                // finish, then track the event.
                CoroutineScope(Job()).launch { LogEvent("TermsOfServiceFragment").invoke("Continue button clicked") }
                WSAApplication.preferences()[PreferenceKey.IS_TERMS_ACCEPTED] = true
                val act = fragment.activity
                fragment.startActivity(Intent(act, PrivacyNoticeActivity::class.java))
                fragment.requireActivity().finish()
                WSAApplication.getInstance().trackEvent(EventDetails("Terms And Condition Accepted", null))
            }

            11 -> {
                val fragment = target as DetailsFragment
                CoroutineScope(Job()).launch { LogEvent("UseOfLocationFragment").invoke("Continue button clicked") }
                WSAApplication.preferences()[PreferenceKey.IS_USE_OF_LOCATION_DATA_ACCEPTED] = true
                val act = fragment.activity
                // IS_TABLET picks the next screen: true opens KioskModeSelectionActivity, false
                // opens LoginActivity; unlike kinds 1 and 10, no analytics event is tracked.
                val nextActivity = if (WSAApplication.preferences()[PreferenceKey.IS_TABLET]
                ) KioskModeSelectionActivity::class.java else LoginActivity::class.java
                fragment.startActivity(Intent(act, nextActivity))
                fragment.requireActivity().finish()
            }

            12 -> {
                CoroutineScope(Job()).launch { LogEvent("MaintenanceFragment").invoke("onCLick for reload:") }
                val fragment = target as MaintenanceDialogFragment
                // Reading the lateinit view model fails fast if it was never set.
                fragment.splashViewModel
                // The resolved destination is logged before routing, and the when below handles
                // Login and HomeScreen explicitly and sends every other value to project
                // selection.
                val startDestination = fragment.splashViewModel.resolveStartDestination()
                CoroutineScope(Job()).launch { LogEvent("MaintenanceFragment").invoke("handleNavigationForServerMaintenance: $startDestination") }
                when (startDestination) {
                    StartDestination.Login -> {
                        // Same tablet check as kind 11 picks kiosk selection or login.
                        val nextActivity = if (WSAApplication.preferences()[PreferenceKey.IS_TABLET]
                        ) KioskModeSelectionActivity::class.java else LoginActivity::class.java
                        fragment.startActivity(Intent(fragment.context, nextActivity))
                    }

                    StartDestination.HomeScreen -> {
                        // nextInt(13) yields 0 to 12 inclusive, so HomeActivity receives a fresh
                        // AVATAR_COLOR_INDEX on each reload.
                        val avatarColorIndex = Random().nextInt(13)
                        val intent = Intent(fragment.context, HomeActivity::class.java)
                        intent.putExtra("AVATAR_COLOR_INDEX", avatarColorIndex)
                        fragment.startActivity(intent)
                    }

                    else -> {
                        // This branch only starts the next activity; it neither dismisses the
                        // dialog nor finishes anything itself.
                        fragment.startActivity(
                            Intent(
                                fragment.context,
                                ProjectSelectionActivity::class.java
                            )
                        )
                    }
                }
            }

            13 -> {
                val fragment = target as ExchangeLoginFragment
                // The host activity must be an ExternalLoginActivity or the cast throws; load gets
                // a nested ActionHandler and ResultCallback chain, that activity, and a
                // configuration naming the MS provider, client id, redirect URI, the AuthScopes
                // list and the authorize and token endpoints.
                fragment.viewModel.load(
                    ActionHandler(
                        ActionHandler(
                            ResultCallback(6), 25
                        ), 26
                    ),
                    fragment.activity as ExternalLoginActivity,
                    LoginConfiguration(
                        AuthProvider.MS,
                        "<MS_CLIENT_ID>",
                        "com.example.app://exchange/callback",
                        AuthScopes.scopes,
                        "https://login.microsoftonline.com/common/oauth2/v2.0/authorize",
                        "https://login.microsoftonline.com/common/oauth2/v2.0/token"
                    )
                )
            }

            14 -> {
                val activity = target as LandingActivity
                val vm0 = activity.landingViewModel
                // Mirrors kind 0 for LandingActivity with its own FunctionObserver arguments, but
                // only requests the refresh and swaps in no map fragment.
                val observer14 = statusObserver ?: FunctionObserver(
                    17, ActivityStatusCallback(activity, 15)
                ).also { statusObserver = it }
                vm0.status.observe(
                    activity, observer14
                )
                val vm = activity.landingViewModel
                vm.refresh(
                    ActivityResultCallback2(
                        ActivityResultCallback2(
                            ActivityResultCallback2(11), 8
                        ), 10
                    )
                )
            }

            15 -> {
                CoroutineScope(Job()).launch { LogEvent("WsaExchangeLoginSuccessFragment").invoke("Logout Button Clicked") }
                val fragment = target as LogoutFragment
                // requireContext throws IllegalStateException if the fragment is not attached when
                // clicked.
                val context = fragment.requireContext()
                val builder = AlertDialog.Builder(context)
                builder.setTitle("Logout")
                builder.setMessage("Do you want to logout of MS Exchange")
                // Logout is handled by LoginDialogClickListener, which gets the fragment; Cancel
                // goes to CancelClickListener; neither is given the dialog.
                builder.setPositiveButton("Logout", LoginDialogClickListener(fragment, 2))
                builder.setNegativeButton("Cancel", CancelClickListener(2))
                val dialog = builder.create()
                dialog.show()
            }

            else -> {
                // Every kind not matched above, including 5, ends here, so such a listener needs a
                // LegalFragment target; the event is tracked before the cast.
                WSAApplication.getInstance().trackEvent(EventDetails("Open Source Licenses Clicked", null))
                val fragment = target as LegalFragment
                val context = fragment.requireContext()
                fragment.startActivity(Intent(context, OssPageActivity::class.java))
            }
        }
    }
}
