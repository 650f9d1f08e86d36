/*
 * Binds one calendar day cell and sends clicks on it to a ClickDispatcher built with the fragment,
 * this holder and code 3.
 */
package app.booking.click

import android.view.View
import app.binding.ContentBinding
import app.callbacks.ClickDispatcher
import com.kizitonwose.calendar.core.WeekDay
import com.kizitonwose.calendar.view.ViewContainer

class DayViewHolder(
    val fragment: WeekScheduleFragment,
    view: View
): ViewContainer(view) {
    val binding: ContentBinding
    /**
     * Reading day before it is assigned throws.
     */
    lateinit var day: WeekDay
    init {
        binding = ContentBinding.bind(view)
        view.setOnClickListener(ClickDispatcher(fragment, this, 3))

    }
}
