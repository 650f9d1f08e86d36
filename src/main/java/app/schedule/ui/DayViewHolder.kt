/*
 * Holds one calendar day cell: its ContentBinding, the ScheduleFragment and the bound WeekDay,
 * with clicks sent to a ClickDispatcher.
 */
package app.schedule.ui

import android.view.View
import app.binding.ContentBinding
import app.callbacks.ClickDispatcher
import com.kizitonwose.calendar.core.WeekDay
import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment
import com.kizitonwose.calendar.view.ViewContainer

class DayViewHolder(fragment: ScheduleFragment, view: View) : ViewContainer(view) {
    val binding: ContentBinding = ContentBinding.bind(view)
    /**
     * Set by DayBinder.bind; reading it earlier throws.
     */
    lateinit var day: WeekDay
    val fragment = fragment
    init {
        view.setOnClickListener(ClickDispatcher(fragment, this, kind = 6))
    }
}
