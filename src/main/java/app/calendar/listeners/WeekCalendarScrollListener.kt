/*
 * Reacts to a WeekCalendarView's RecyclerView scrolling only when a scroll settles: each change to
 * the idle state triggers one call on the calendar view.
 */
package app.calendar.listeners

import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendar.view.WeekCalendarView

class WeekCalendarScrollListener(val calendarView: WeekCalendarView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // No action needed during scrolling
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            WeekCalendarView.b(calendarView).a()
        }
    }
}
