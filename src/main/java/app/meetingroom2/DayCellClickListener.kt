/*
 * Handles taps on a calendar day cell. A date outside the range from today to endDate is ignored,
 * and a different date becomes the fragment's selectedDate. The new and previous cells are then
 * bound again, the time slots are rebuilt and the calendar scrolls to that week.
 */
package app.meetingroom2

import android.view.View
import calendar.Analytics

class DayCellClickListener(
    val holder: DayViewHolder,
    val fragment: BookMeetingRoomFragment,
    val view: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when {
            // An out-of-range tap removes the listener from this cell's view, so that view ignores
            // later taps.
            holder.day.date.isBefore(fragment.today) || holder.day.date.isAfter(fragment.endDate) -> {
                view.setOnClickListener(null)
            }

            // Tapping the date that is already selected matches no case and does nothing.
            fragment.selectedDate != holder.day.date -> {
                val lastSelected = fragment.selectedDate
                fragment.selectedDate = holder.day.date
                // Binding both dates again lets CalendarDayAdapter.bind style the new selection
                // and clear the old one.
                fragment.binding!!.calendarView.notifyDateChanged(holder.day.date)

                if (lastSelected != null) {
                    fragment.binding!!.calendarView.notifyDateChanged(lastSelected)
                }

                // Time slots are rebuilt only after selectedDate has been updated.
                fragment.setupTimeSlots()

                Analytics.trackEvent(
                    "Date Selected", null
                )

                fragment.binding!!.calendarView.scrollToWeek(holder.day.date)
            }
        }
    }
}
