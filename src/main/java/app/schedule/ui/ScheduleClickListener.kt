/*
 * Handles three schedule-screen clicks chosen by the mode given at construction, all acting
 * through the ScheduleFragment. Google sign-in builds a LoginConfiguration and passes it to the
 * fragment's msExchangeViewModel; the dialog branch shows a MessageDialogFragment whose listener
 * is a DayBinder, whose onInfo starts the Microsoft sign-in the same way; the last branch opens
 * PoiDetailsActivity for ProjectSelectionState.selectedPoi.
 */
package app.schedule.ui

import android.content.Intent
import android.view.View
import app.auth.external.GoogleAuthConfig
import app.login.AuthProvider
import app.login.LoginConfiguration
import app.map.ActionHandler
import app.projectselection2.ProjectSelectionState
import app.repository.wsa.WsaRepository
import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment
import com.rensabex.li.interactworkspace.maplibrary.activity.PoiDetailsActivity
import externallogin.ExternalLoginActivity
import logging.logEvent
import ui.dialog2.MessageDialogFragment

class ScheduleClickListener(private val fragment: ScheduleFragment, private val mode: Int) : View.OnClickListener {
    // mode 0: Google sign-in, 1: exchange sign-in dialog, otherwise: POI details
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                logEvent("ScheduleFragment", "Google Button Clicked")
                val config = LoginConfiguration(
                    loginType = AuthProvider.GOOGLE,
                    clientId = "<GOOGLE_CLIENT_ID>",
                    redirectUri = "com.example.workspace:/google/callback",
                    authorizationScope = GoogleAuthConfig.scopes,
                    authorizationEndpointUri = "https://accounts.google.com/o/oauth2/auth",
                    tokenEndpointUri = "https://accounts.google.com/o/oauth2/token"
                )
                // Same two-level ActionHandler wrapping as DayBinder.onInfo; the activity cast
                // throws if it is not an ExternalLoginActivity.
                fragment.msExchangeViewModel.load(
                    ActionHandler(ActionHandler(WsaRepository(), 25), 26),
                    fragment.activity as ExternalLoginActivity,
                    config
                )
            }
            1 -> {
                // Returns early while a dialog stored on the fragment is still showing, so
                // repeated taps do not stack dialogs.
                val currentDialog = fragment.messageDialog
                if (currentDialog != null) {
                    val dialog = currentDialog.dialog
                    if (dialog != null && dialog.isShowing) {
                        return
                    }
                }
                val messageDialog = MessageDialogFragment.newInstance(
                    "",
                    fragment.getString(2132017478),
                    fragment.getString(2132017582),
                    fragment.getString(2132017245)
                )
                // Stored before showing so the guard above sees it on the next tap.
                fragment.messageDialog = messageDialog
                messageDialog.listener = DayBinder(fragment)
                val manager = fragment.activity?.supportFragmentManager
                // Throws if the fragment has no activity.
                messageDialog.show(manager!!, "b")
            }
            else -> {
                // selectedPoi may be null, in which case both extras are put as null.
                val poiDetails = ProjectSelectionState.selectedPoi
                val intent = Intent(fragment.activity, PoiDetailsActivity::class.java)
                intent.putExtra("EXTRA_POI_DETAILS", poiDetails)
                intent.putExtra("FLOOR_UUID", poiDetails?.floorUuid)
                fragment.startActivity(intent)
            }
        }
    }
}
