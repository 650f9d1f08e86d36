/*
 * Handles clicks on two booking buttons, with `which` choosing the action: 0 logs a cancel event
 * and shows a cancel confirmation dialog whose result goes to an ActionHandler built with the
 * fragment and 14, while any other value logs a directions event and opens the common map at the
 * fragment's last touch point. The fragment's markerHolder keeps the shown dialog, so a second tap
 * while that dialog is still showing does nothing.
 */
package app.bookings

import android.view.View
import androidx.fragment.app.FragmentManager
import calendar.AnalyticsLogger
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import ui.dialog2.MessageDialogFragment
import app.map.ActionHandler

class BookingActionClickListener(
    private val fragment: DeskBookingFragment,
    private val which: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (which == 0) {
            WSAApplication.instance
            AnalyticsLogger.logEvent("Cancel Booking Button Clicked", null)
            val shownDialog = fragment.markerHolder?.dialog
            if (shownDialog != null && shownDialog.isShowing) {
                return
            }
            val confirmDialog = MessageDialogFragment.newInstance(
                fragment.getString(R.string.cancel_booking_confirmation),
                fragment.getString(R.string.cancel_booking_message),
                fragment.getString(R.string.cancel_booking),
                fragment.getString(R.string.cancel)
            )
            // Stored before showing, so the showing check above can see this dialog on the next
            // tap.
            fragment.markerHolder = confirmDialog
            confirmDialog.listener =
                ActionHandler(fragment, 14)
            // The non-null assertion below throws if the fragment has no activity, because the
            // manager is null then.
            val manager: FragmentManager? = fragment.activity?.supportFragmentManager
            confirmDialog.show(
                manager!!, "b"
            )
        } else {
            WSAApplication.instance
            AnalyticsLogger.logEvent("Get Directions Button Clicked", null)
            val touchPoint = fragment.lastTouchPoint
            if (touchPoint != null) {
                fragment.openCommonMap(touchPoint, true)
            }
        }
    }
}
