/*
 * Renders one day cell of a kizitonwose week calendar from the fragment's shared state. bind reads
 * selectedDate, today, endLimitDate and dayFormatter from WeekScheduleFragment on every call, so
 * those must be set before the calendar binds, and cells must be rebound after they change.
 */
package app.booking.click

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kizitonwose.calendar.core.WeekDay
import com.kizitonwose.calendar.view.WeekDayBinder
import java.time.format.TextStyle
import java.util.Locale

/**
 * Binds the day cells of the week strip above the meeting room schedule: day number, day name
 * and month, with the selected day larger and bold and days outside today..endLimitDate greyed.
 */
class DayBinderCallback(private val fragment: WeekScheduleFragment) : WeekDayBinder<DayViewHolder> {

    override fun create(view: View): DayViewHolder = DayViewHolder(fragment, view)

    override fun bind(container: DayViewHolder, data: WeekDay) {
        // Holders are recycled for other days, so the day stored here must be overwritten on every
        // bind.
        container.day = data
        val date = data.date
        val selected = date == fragment.selectedDate
        // Both ends are inclusive: with today on the 3rd and endLimitDate on the 10th, the 3rd and
        // the 10th are in range and the 11th is not.
        val inRange = date >= fragment.today && date <= fragment.endLimitDate
        val header = container.binding.header as TextView
        val content = container.binding.content as TextView
        val footer = container.binding.footer as TextView
        header.text = fragment.dayFormatter.format(date)
        content.text = date.dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault())
        // The month name is always English, while the day name follows the device locale.
        footer.text = date.month.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
        // Selection outranks range, so a selected day outside the range still gets the selected
        // colour.
        header.setTextColor(ContextCompat.getColor(fragment.requireActivity(),
            if (selected) 2131100572 else if (inRange) 2131099795 else 2131099793))
        header.textSize = if (selected) 24.0f else 20.0f
        footer.textSize = if (selected) 13.0f else 11.0f
        content.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        header.setTypeface(null, if (inRange) Typeface.BOLD else Typeface.NORMAL)
        content.setTextColor(ContextCompat.getColor(fragment.requireActivity(),
            if (selected) 2131099786 else 2131099793))
        container.binding.container.setBackgroundResource(if (selected) 2131230859 else 2131230860)
    }
}
