package app.office.ui

import androidx.lifecycle.Lifecycle
import com.philips.codedlightcommon.PermissionRequest
import com.rensabex.li.interactworkspace.home.ui.fragment.office.OfficeFragment

/**
 * Answer to the office tab's camera, location and bluetooth request: once granted, indoor
 * location is checked now if the tab is showing, else on its next resume.
 */
class OfficePermissionCallback(val fragment: OfficeFragment) : PermissionRequest.Callback {
    override fun onPermissionResult(granted: Boolean) {
        if (!granted) return
        // The flag is set before the resume check. If the tab is not resumed, the location check
        // still runs on its next resume.
        fragment.pendingLocationCheck = true
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            fragment.fetchIpsLocation()
        }
    }
}
