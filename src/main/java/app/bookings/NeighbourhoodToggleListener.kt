/*
 * Reacts to the two filter switches of the desk booking request screen: `which` 0 is the
 * neighbourhood switch and any other value is the equipment switch. Turning a switch on tints its
 * track with the given color and shows its content. Turning it off tints the track with checkBox5
 * and hides that content. Each change sends an analytics event carrying the new state.
 */
package app.bookings

import android.graphics.PorterDuff
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendar.view.ViewContainer
import calendar.Analytics
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import analytics.AnalyticsEvent
import java.util.HashMap

class NeighbourhoodToggleListener(
    private val fragment: DeskBookingRequestsFragment,
    private val color: Int,
    private val which: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (which == 0) {
            if (isChecked) {
                (fragment.binding!!.switchTwo as Switch).trackDrawable.setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )
                (fragment.binding!!.toggleRow as RecyclerView).visibility = View.VISIBLE
            } else {
                (fragment.binding!!.switchTwo as Switch).trackDrawable.setColorFilter(
                    ContextCompat.getColor(fragment.requireContext(), R.color.checkBox5),
                    PorterDuff.Mode.SRC_IN
                )
                (fragment.binding!!.toggleRow as RecyclerView).visibility = View.GONE
            }

            // These switch states also decide what DeskBookingButtonListener sends: while a switch
            // is off, its filter is sent as an empty list.
            WSAApplication.instance
            Analytics.prepare()
            val params = HashMap<String, Any>()
            params["Is Toggle On"] = isChecked
            WSAApplication.trackEvent(AnalyticsEvent("Neighbourhood Toggle Button Clicked", params))
        } else {
            if (isChecked) {
                (fragment.binding!!.switchOne as Switch).trackDrawable.setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )

                // With equipment items, the list view is shown; with none, contentRow is shown in
                // its place. Exactly one of the two is visible while the switch is on.
                if (fragment.equipmentItems.isNotEmpty()) {
                    fragment.binding!!.listView.visibility = View.VISIBLE
                    fragment.binding!!.contentRow.visibility = View.GONE
                } else {
                    fragment.binding!!.contentRow.visibility = View.VISIBLE
                    fragment.binding!!.listView.visibility = View.GONE
                }
            } else {
                (fragment.binding!!.switchOne as Switch).trackDrawable.setColorFilter(
                    ContextCompat.getColor(
                        fragment.requireContext(),
                        R.color.checkBox5
                    ),
                    PorterDuff.Mode.SRC_IN
                )
                // Both views are hidden when the switch is off, whichever of them was visible
                // before.
                fragment.binding!!.listView.visibility = View.GONE
                fragment.binding!!.contentRow.visibility = View.GONE
            }

            WSAApplication.instance
            Analytics.prepare()
            val params = HashMap<String, Any>()
            params["Is Toggle On"] = isChecked
            WSAApplication.trackEvent(AnalyticsEvent("Equipments Toggle Button Clicked", params))
        }
    }
}
