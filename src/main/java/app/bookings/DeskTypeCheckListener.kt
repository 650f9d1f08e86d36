/*
 * Keeps the fragment's deskTypes in step with two desk type checkboxes: `which` 0 controls the
 * standard-desk code and any other value controls the standing-desk code. The code is added when
 * its box is checked and removed when it is unchecked. After each change, the whole current list
 * is sent with an analytics event.
 */
package app.bookings

import android.widget.CompoundButton
import com.kizitonwose.calendar.view.ViewContainer
import calendar.Analytics
import com.rensabex.li.interactworkspace.WSAApplication
import java.util.HashMap

class DeskTypeCheckListener(
    private val fragment: DeskBookingRequestsFragment,
    private val which: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val deskKey: String
        if (which == 0) {
            deskKey = "standard-desk"
            if (isChecked) {
                fragment.deskTypes.add(deskKey)
            } else {
                // remove drops a matching entry, and removing a code that is absent leaves
                // deskTypes as it is.
                fragment.deskTypes.remove(deskKey)
            }
            WSAApplication.instance
            Analytics.prepare()
            val params = HashMap<String, Any>()
            // The live list is put in the params, so the event carries the list as it stands after
            // this change.
            params["Desk Type List"] = fragment.deskTypes
            WSAApplication.trackEvent("Desk Type Checkbox Clicked", params)
        } else {
            deskKey = "standing-desk"
            if (isChecked) {
                fragment.deskTypes.add(deskKey)
            } else {
                fragment.deskTypes.remove(deskKey)
            }
            WSAApplication.instance
            Analytics.prepare()
            val params = HashMap<String, Any>()
            params["Desk Type List"] = fragment.deskTypes
            WSAApplication.trackEvent("Desk Type Checkbox Clicked", params)
        }
    }
}
