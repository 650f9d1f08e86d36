/*
 * Binds each day cell of a calendar week view and records checklist selections for the desk
 * booking request screen. The calendar calls create to build a DayViewHolder for each cell and
 * then bind to fill it. bind sets the fragment's dayFormatter text, a narrow weekday name and a
 * short English month name. It then picks colours, sizes and a background from whether the day is
 * the fragment's selectedDate and whether it can be booked. As a SelectionListener, `which` 0
 * rebuilds the fragment's selectedEquipment and any other value rebuilds its
 * selectedNeighbourhoods from the picked positions, then sends an analytics event.
 */
package app.bookings

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kizitonwose.calendar.core.WeekDay
import com.kizitonwose.calendar.view.ViewContainer
import calendar.Analytics
import app.checklist.SelectionListener
import com.rensabex.li.interactworkspace.R
import com.rensabex.li.interactworkspace.WSAApplication
import com.kizitonwose.calendar.view.WeekDayBinder
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.HashMap
import java.util.Locale

class DateCalendarAdapter(
    private val fragment: DeskBookingRequestsFragment,
    private val which: Int,
) : SelectionListener, WeekDayBinder<ViewContainer> {

    override fun bind(holder: ViewContainer, data: WeekDay) {
        // The cast holds because create always returns a DayViewHolder. The day is stored on the
        // holder, which is also handed to its ClickDispatcher.
        val viewHolder = holder as DayViewHolder
        val dayInfo = data as WeekDay
        viewHolder.day = dayInfo

        val binding = viewHolder.binding
        val fragment = viewHolder.fragment
        val date = dayInfo.date
        (binding.header as TextView).setText(
            fragment.dayFormatter.format(date)
        )
        val dayOfWeek: DayOfWeek = date.dayOfWeek
        val dayString = dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault())
        (binding.content as TextView).setText(dayString)
        val monthString = date.month.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
        (binding.footer as TextView).setText(monthString)
        // A day counts as selected only when its date equals the fragment's selectedDate exactly.
        val isSelected: Boolean = date == fragment.selectedDate
        // Past days, weekends, already booked days and days after the end date cannot be picked
        val isAvailable: Boolean =
            !date.isBefore(
                fragment.today
            ) && date.dayOfWeek !== DayOfWeek.SATURDAY && date.dayOfWeek !== DayOfWeek.SUNDAY && !fragment.bookedDates.contains(
                date
            ) && !date.isAfter(fragment.endDate)
        // Selection takes priority over availability, so a selected past or weekend day still gets
        // selected_day_background. Unselected available days use accent_color, and all others use
        // title_color.
        val color = ContextCompat.getColor(
            fragment.requireActivity(),
            if (isSelected) R.color.selected_day_background else (if (isAvailable) R.color.accent_color else R.color.title_color)
        )
        val dayNameSize: Float = if (isSelected) 24f else 20f
        val dayNumberSize = if (isSelected) 13f else 11f
        val style = if (isSelected) Typeface.BOLD else Typeface.NORMAL
        // The header is bold for available days while the content is bold for the selected day, so
        // a selected available day is bold in both.
        val loadDotStyle = if (isAvailable) Typeface.BOLD else Typeface.NORMAL
        (binding.header as TextView).setTextColor(color)
        (binding.header as TextView).setTextSize(dayNameSize)
        (binding.footer as TextView).setTextSize(dayNumberSize)
        (binding.content as TextView).setTypeface(null, style)
        (binding.header as TextView).setTypeface(null, loadDotStyle)
        val textColor = ContextCompat.getColor(
            fragment.requireActivity(),
            if (isSelected) R.color.selected_day_number else R.color.title_color
        )
        (binding.content as TextView).setTextColor(textColor)
        val background =
            if (isSelected) R.drawable.selected_day_background else R.drawable.deselect_day_background
        binding.container.setBackgroundResource(background)
    }

    override fun create(view: View): ViewContainer {
        return DayViewHolder(fragment, view)
    }


    override fun onSelectionChanged(actual: ArrayList<*>, isAll: Boolean, ids: ArrayList<*>) {
        if (which == 0) {
            // Cleared first, so the list mirrors the current checklist instead of adding to
            // earlier picks.
            fragment.selectedEquipment.clear()
            for (obj in actual) {
                // Each item of actual is an index into equipmentOptions, and an index out of range
                // throws. For example, actual [0, 2] leaves selectedEquipment holding options 0
                // and 2 in that order.
                val pos = (obj as Number).toInt()
                fragment.selectedEquipment.add(
                    fragment.equipmentOptions[pos]
                )
            }

            WSAApplication.instance
            Analytics.prepare()
            WSAApplication.trackEvent(
                "Equipement Item Checkbox Clicked",
                mapOf("Equipments List" to ids.toString())
            )
        } else {
            fragment.selectedNeighbourhoods.clear()
            for (obj in actual) {
                val pos = (obj as Number).toInt()
                fragment.selectedNeighbourhoods.add(
                    fragment.neighbourhoodOptions[pos]
                )
            }

            WSAApplication.instance
            Analytics.prepare()
            val params = HashMap<String, Any>()
            // This branch sends the ids list itself, while the equipment branch sends
            // ids.toString().
            params["Neighbourhood List"] = ids
            WSAApplication.trackEvent("Neighbourhood Item Checkbox Clicked", params)
        }
    }
}
