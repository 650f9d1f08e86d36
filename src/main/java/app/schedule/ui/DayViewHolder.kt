package app.schedule.ui

import android.view.View
import app.binding.ContentBinding
import app.callbacks.ClickDispatcher
import calendar.WeekDay
import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment
import common.AnalyticsViewHolder

/**
 * The binding is taken from the view once, and day must be set by bind before it is read.
 */
class DayViewHolder(fragment: ScheduleFragment, view: View) : AnalyticsViewHolder(view) {
    val binding: ContentBinding = ContentBinding.bind(view)
    lateinit var day: WeekDay
    val fragment = fragment
    init {
        // Click handling is routed through ClickDispatcher with the action number 6.
        view.setOnClickListener(ClickDispatcher(fragment, this, mappedActionNumber = 6))
    }
}
