/*
 * Runnable that scrolls the fragment's week calendar to its selectedDate; throws if the fragment
 * binding is null by then.
 */
package app.schedule.ui

import com.rensabex.li.interactworkspace.home.ui.fragment.schedule.ScheduleFragment

class CalendarScrollTask(private val fragment: ScheduleFragment) : Runnable {
    override fun run() {
        fragment.binding!!.weekCalendarView.scrollToWeek(fragment.selectedDate)
    }
}
