/*
 * Routes callbacks from Android, AppAuth and navigation sources to one of many targets. The
 * integer kind picks which branch of each method runs, and that branch casts target to the class
 * it expects. Token responses become login results for kind 1. For every other kind they are
 * stored in encrypted preferences and reported as auth results. Activity results either update a
 * fragment's UI, start a coroutine, show a snackbar, or pass an outcome upward by finishing the
 * hosting activity.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import lorvivo.LorviVoFragment as BookingDetailsFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationBarView
import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment
import com.rensabex.li.interactworkspace.landingmap.ui.fragment.LandingMapFragment
import com.rensabex.li.interactworkspace.searchBar.ui.fragment.SearchPoiFragment
import app.location.AppCallbacks
import app.credentials.AppGlobals
import app.bookings.DeskBookingListFragment as DeskDetailsFragment
import app.floorplan.CommonMapFragment
import externallogin.ExternalLoginToken
import app.callback.ApiError
import app.callback.AuthResult
import app.callback.CallbackWrapper as AuthResultCallback
import app.callback.ResultCode as AuthStatus
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.booking2.ResultStatus as LoginStatus
import app.result.Result as LoginResult
import app.meetingroom2.MeetingRoomDetailsFragment
import app.meetingroom2.MeetingRoomListFragment
import app.schedule.ui.ScheduleClickListener
import app.searchpoi.ui.PoiClickListener
import app.auth.IdmActivity
import app.projectselection2.ProjectSelectionState
import app.oauth.TokenInfo
import app.booking2.SnackbarUtils

/**
 * The kind must match the target's runtime type for the branch it selects, or that branch's cast
 * throws ClassCastException. One kind number can lead to unrelated branches in different methods.
 * For example, kind 2 reaches the else branch of onTokenRequestCompleted but the IdmActivity
 * branch of onActivityResult.
 */
class DelegatingCallback(
    val target: Any,
    val kind: Int
) :
    ActivityResultCallback<ActivityResult>, AuthorizationService.TokenResponseCallback,
    NavigationBarView.OnItemSelectedListener {

    // The first argument is not kept; only the target and the kind are used.
    constructor(owner: Any, target: Any, kind: Int) : this(
        target = target,
        kind = kind
    )

    /**
     * Each branch checks three outcomes in order. A response with a non-null access token is a
     * success. Otherwise a non-null authError is reported with its own code. When both are
     * missing, a fixed fallback error is sent.
     */
    override fun onTokenRequestCompleted(tokenResult: TokenResponse?, authError: AuthorizationException?) {
        when (kind) {
            1 -> {
                Log.d(
                    "ExternalLoginService",
                    "getResultFromToken: authService.performTokenRequest returned: TokenResponse " +
                        (if (tokenResult != null) "received" else "null")
                )
                // Kind 1 expects an AppCallbacks target, and every path in this branch ends with
                // exactly one onRequestComplete call.
                val callbacks = target as AppCallbacks
                if (tokenResult?.accessToken != null) {
                    val accessToken = tokenResult.accessToken ?: ""
                    // A missing expiry becomes 0, so expiresAt is the epoch rather than null.
                    val expiration = tokenResult.accessTokenExpirationTime ?: 0L
                    val expiresAt = Date(expiration)
                    val refreshToken = tokenResult.refreshToken ?: ""
                    val externalToken = ExternalLoginToken()
                    externalToken.accessToken = accessToken
                    externalToken.expiresAt = expiresAt
                    externalToken.refreshToken = refreshToken
                    // The id token is copied as it comes and may stay null, unlike the access and
                    // refresh tokens, which default to empty strings.
                    externalToken.idToken = tokenResult.idToken
                    callbacks.onRequestComplete(LoginResult(LoginStatus.SUCCESS, externalToken))
                } else if (authError != null) {
                    val errorDescription = authError.errorDescription
                    Log.d(
                        "ExternalLoginService",
                        "getResultFromToken: Error : $errorDescription"
                    )
                    // When the server sent no description, this fixed text is used so the error
                    // always carries a message.
                    val errorMessage = errorDescription ?: "GENERAL_ERROR ERROR"

                    val error = ApiError(authError.code, errorMessage)
                    // A failure result carries a null Boolean in place of data, together with the
                    // error.
                    callbacks.onRequestComplete(LoginResult<Any?>(null as Boolean?, error))
                } else {
                    Log.d("ExternalLoginService", "getResultFromToken: error")
                    // Code 7000 marks the case where neither a token nor an error arrived.
                    val error = ApiError(7000, "EXTERNAL_LOGIN_ERROR")
                    callbacks.onRequestComplete(LoginResult<Any?>(null as Boolean?, error))
                }
            }

            else -> {
                Log.d(
                    "LoginService",
                    "getResultFromToken: authService.performTokenRequest returned: TokenResponse " +
                        (if (tokenResult != null) "received" else "null")
                )
                // Every kind other than 1 expects an AuthResultCallback target and reports through
                // onComplete.
                val resultCallback = target as AuthResultCallback

                if (tokenResult?.accessToken != null) {
                    val accessToken = tokenResult.accessToken ?: ""
                    val refreshToken = tokenResult.refreshToken ?: ""
                    val expiration = tokenResult.accessTokenExpirationTime ?: 0L
                    val expiresAt = Date(expiration)
                    // Unlike kind 1, a missing id token here becomes an empty string before it
                    // reaches TokenInfo and the stored preferences.
                    val idToken = tokenResult.idToken ?: ""
                    val jwt = tokenResult.accessToken ?: ""
                    // The last TokenInfo field is the subject read from the access token by a
                    // second AppCallbacks instance built with kind 6.
                    val tokenInfo = TokenInfo(
                        accessToken,
                        refreshToken,
                        expiresAt,
                        idToken,
                        AppCallbacks(jwt, 6).getSubjectFromToken()
                    )

                    val context = AppGlobals.appContext
                    // Opens the encrypted preferences file, creating it if needed, with an
                    // AES256_GCM master key. Preference keys are encrypted with AES256_SIV and
                    // values with AES256_GCM. This runs on every successful token response.
                    val sharedPreferences = EncryptedSharedPreferences.create(
                        context,
                        "idmsharedpref",
                        MasterKey.Builder(context)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                    // commit() writes synchronously and returns whether the write succeeded. Only
                    // the refresh token's write therefore decides between success and error.
                    val isStored = sharedPreferences.edit()
                        .putString("refresh_token", refreshToken)
                        .commit()
                    if (isStored) {
                        // The results of these two commits are not checked. Success is reported
                        // once the refresh token was stored.
                        sharedPreferences.edit().putString("id_token", idToken).commit()
                        sharedPreferences.edit().putString("access_token", accessToken).commit()
                        resultCallback.onComplete(AuthResult(AuthStatus.SUCCESS, tokenInfo))
                    } else {

                        // Code 1002 reports that the refresh token could not be saved; no token
                        // data is returned in this case.
                        val error = ApiError(0)
                        error.code = 1002
                        error.message = "Unable to store refresh token"
                        resultCallback.onComplete(AuthResult(error))
                    }

                } else if (authError != null) {
                    val errorDescription = authError.errorDescription
                    Log.d(
                        "LoginService",
                        "getResultFromToken: Error : $errorDescription"
                    )
                    val errorMessage = errorDescription ?: "GENERAL_ERROR ERROR"

                    // This branch keeps the server's error code and uses the fixed fallback
                    // message when no description was sent.
                    val error = ApiError(0)
                    error.code = authError.code
                    error.message = errorMessage
                    resultCallback.onComplete(AuthResult(error))
                } else {
                    Log.d("LoginService", "getResultFromToken: error")

                    val error = ApiError(0)
                    // Code 1001 is the fallback when neither a token nor an error arrived.
                    error.code = 1001
                    error.message = "IDM_ERROR"

                    resultCallback.onComplete(AuthResult(error))
                }
            }
        }
    }

    /**
     * Every branch except kind 2 acts only on RESULT_OK and ignores any other result code. Kind 2
     * also handles the non-OK case.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activityResult = result
        val resultCode = activityResult.resultCode

        when (kind) {
            0 -> {
                if(resultCode == Activity.RESULT_OK) {
                    // The returned id is written to lastFloorId even when null, which clears it.
                    // It is then matched against the ids in ProjectSelectionState.items.
                    val selectedPoiId = activityResult.data?.getStringExtra("selected_poi_id")
                    val fragment = target as LandingMapFragment
                    fragment.lastFloorId = selectedPoiId
                    if (selectedPoiId != null) {
                        // Find the selected POI in the POI list
                        val poi = ProjectSelectionState.items.firstOrNull { it.id == fragment.lastFloorId }
                        if (poi != null) {
                            // binding!! throws if the fragment's view no longer exists when the
                            // result arrives.
                            val binding = fragment.binding!!
                            binding.selectedLabel.text = poi.name
                            // Passes a one-element list, so only the chosen POI is shown as a
                            // layer before its details are bound.
                            fragment.showPoiLayers(arrayOf(poi).toList())

                            fragment.bindPoiDetails(poi)

                            // The sheet is collapsed first, then the selection is reset using the
                            // POI's name.
                            fragment.setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                            fragment.resetSelection(poi.name)

                        }
                    }
                }
            }

            2 ->{
                val activity = target as IdmActivity
                Log.d(activity.TAG,"onActivityResult called result code"+resultCode)
                if (resultCode == Activity.RESULT_OK) {
                    Log.d(activity.TAG,"onActivityResult called")
                    // Both outcomes run on the IO dispatcher in a fresh scope. Token processing
                    // therefore stays off the main thread and is not cancelled with the activity's
                    // lifecycle.
                    val scope = CoroutineScope(Dispatchers.IO)
                    scope.launch {
                        activity.processTokenResult(activityResult)
                    }
                } else {
                    val scope = CoroutineScope(Dispatchers.IO)
                    scope.launch {
                        activity.processTokenError()
                    }

                }

            }

            5 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val intentData = activityResult.data
                    // The snackbar appears only when the returned intent sets
                    // EXTRA_REACHED_LOCATION to true; a missing extra counts as false.
                    if (intentData != null && intentData.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
                        val fragment = target as SearchPoiFragment
                        val activity = fragment.requireActivity()
                        val binding = fragment.binding!!
                        // The message comes from a string resource given by numeric id; the
                        // schedule branch uses the same id.
                        val message = fragment.getString(2132017688)
                        val hasSelectedProject = ProjectSelectionState.selectedProject != null
                        // The listener, built for this fragment with kind 0, is handed to
                        // showSnackbar together with whether a project is currently selected.
                        val listener = PoiClickListener(fragment, 0)
                        SnackbarUtils.showSnackbar(
                            activity,
                            binding.container,
                            message,
                            1,
                            hasSelectedProject,
                            listener
                        )
                    }
                }
            }

            26 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing list becomes an empty ArrayList, so the guest list is cleared
                    // rather than left unchanged. The field, the adapter and the button text are
                    // then updated in that order.
                    val updatedGuestList = activityResult.data?.getParcelableArrayListExtra<Parcelable>("EXTRA_UPDATED_GUESTS_LIST") ?: ArrayList()
                    val currentFragment = target as MeetingRoomDetailsFragment
                    currentFragment.guests = updatedGuestList
                    currentFragment.guestListAdapter.updateItems(updatedGuestList)
                    currentFragment.updateButtonText()
                }

            }

            4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val currentFragment = target as BookingDetailsFragment

                    // Finishes the host activity with RESULT_OK and an empty intent, passing
                    // success one level up. Because activity is accessed null-safely, nothing
                    // happens if the fragment is detached.
                    val resultIntent = Intent()
                    currentFragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                    currentFragment.activity?.finish()
                }
            }

            24 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val intentData = activityResult.data
                    if (intentData != null && intentData.getBooleanExtra("EXTRA_REACHED_LOCATION", false)) {
                        val scheduleFragment = target as ScheduleFragment
                        val activity = scheduleFragment.requireActivity()
                        val binding = scheduleFragment.binding!!
                        val message = scheduleFragment.getString(2132017688)
                        val hasSelectedProject = ProjectSelectionState.selectedProject != null
                        // Same flow as the POI search branch, but the listener is a
                        // ScheduleClickListener with kind 2, and the snackbar anchors on the
                        // coordinator layout.
                        val listener = ScheduleClickListener(scheduleFragment, 2)
                        SnackbarUtils.showSnackbar(activity,
                            binding.coordinatorLayout as CoordinatorLayout, message, 1, hasSelectedProject, listener)
                    }
                }
            }

            25 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val intent = Intent()
                    val currentFragment = this.target as MeetingRoomListFragment
                    currentFragment.activity?.setResult(Activity.RESULT_OK, intent)
                    currentFragment.activity?.finish()
                }
            }

            6 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Each value gets a default when data or the extra is absent: false for both
                    // flags and -1 for the error code. All three are copied onto a new intent so
                    // the caller of the hosting activity receives them.
                    val deskFlow = activityResult.data?.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW", false) ?: false
                    val deskSuccess = activityResult.data?.getBooleanExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", false) ?: false
                    val errorCode = activityResult.data?.getIntExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", -1) ?: -1

                    val intent = Intent()
                    intent.putExtra("EXTRA_DESK_BOOKING_FLOW", deskFlow)
                    intent.putExtra("EXTRA_DESK_BOOKING_FLOW_SUCCESS", deskSuccess)
                    intent.putExtra("EXTRA_DESK_BOOKING_FLOW_ERROR_CODE", errorCode)
                    val currentFragment = target as CommonMapFragment
                    currentFragment.activity?.setResult(Activity.RESULT_OK, intent)
                    currentFragment.activity?.finish()
                }
            }

            else -> {
                // Any kind not listed above expects a DeskDetailsFragment target. It forwards the
                // reached-location flag, the cancel-success flag and the cancel error code with
                // defaults of false, false and -1.
                if (resultCode == Activity.RESULT_OK) {
                    val intent = Intent()
                    intent.putExtra("EXTRA_REACHED_LOCATION", activityResult.data?.getBooleanExtra("EXTRA_REACHED_LOCATION", false) ?: false)
                    intent.putExtra("DESK_CANCEL_SUCCESS", activityResult.data?.getBooleanExtra("DESK_CANCEL_SUCCESS", false) ?: false)
                    intent.putExtra("EXTRA_DESK_CANCEL_ERROR_CODE", activityResult.data?.getIntExtra("EXTRA_DESK_CANCEL_ERROR_CODE", -1) ?: -1)
                    val currentFragment = target as DeskDetailsFragment
                    currentFragment.activity?.setResult(Activity.RESULT_OK, intent)
                    currentFragment.activity?.finish()
                }
            }
        }

    }

    /**
     * The target must be a NavController. NavigationUI navigates to the destination matching the
     * item, and the returned Boolean reports whether it did.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return NavigationUI.onNavDestinationSelected(
            item,
            target as NavController)
    }

}
